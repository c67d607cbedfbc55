/*
 * Holds the "Open settings" button label as a RowScope composable lambda colored with
 * StoryGoldColor.
 */
package com.solnerix.app.presentation.story

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text

internal val openSettingsLabel: @Composable RowScope.() -> Unit = { Text("Open settings", color = StoryGoldColor) }
