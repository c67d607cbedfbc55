/*
 * Draws three tappable settings rows in a column, for prayer times, dua reminders and time
 * management. Each row sends a fixed route string to go. Thin dividers tinted with colors.line
 * separate the rows.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoStories
import androidx.compose.material.icons.filled.HourglassBottom
import androidx.compose.material.icons.filled.NightsStay
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.SettingsSectionContent(colors: SetColors, go: (String) -> Unit) {
                // The gold tint marks this row. The dua row passes no tint, so it uses SetRow's
                // default.
                SetRow(Icons.Filled.NightsStay, "Prayer times & adhan",
                    "Adhan alerts and a reminder before each Salah",
                    tint = Color(0xFFC8962E),
                    onClick = remember { { go("salah_settings") } })
                HorizontalDivider(
                    Modifier.padding(start = 64.dp),
                    color = colors.line
                )
                SetRow(Icons.Filled.AutoStories, "Dua & adhkar reminders",
                    "Morning and evening adhkar, daily dua",
                    onClick = remember { { go("dua_settings") } })
                HorizontalDivider(
                    Modifier.padding(start = 64.dp),
                    color = colors.line
                )
                // This row opens a nested settings_page path, not a top-level route like the other
                // two rows.
                SetRow(Icons.Filled.HourglassBottom, "Time management",
                    "Break reminders, daily limit and prayer-time pause",
                    tint = Color(0xFF0EA5A4),
                    onClick = remember { { go("settings_page/wellbeing") } })
            }
