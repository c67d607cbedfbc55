/*
 * Builds a callback that only sets the settings-sheet flag to false.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun SettingsSheetClose(settingsSheet: MutableState<Boolean>) = {
    settingsSheet.value = false
}
