/*
 * Builds a callback that hides the settings sheet and then raises the delete-all confirmation
 * flag; it deletes nothing itself.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun SettingsDeleteAll(
    settingsSheet: MutableState<Boolean>,
    confirmDeleteAll: MutableState<Boolean>
) = {
    settingsSheet.value = false
    confirmDeleteAll.value = true
}
