/*
 * Shows the word "Unmute" as 13 sp text in the theme accent colour, for use inside a row.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

@Composable
private fun RowScope.UnmuteButtonLabel(colors: SetColors) { Text("Unmute", color = colors.accent, fontSize = 13.sp) }
