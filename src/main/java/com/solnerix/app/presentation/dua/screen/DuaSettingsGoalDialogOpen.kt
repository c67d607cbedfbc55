/*
 * Opens the goal dialog by setting the shared flag that the confirm and dismiss handlers clear.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

internal class DuaSettingsGoalDialogOpen(private val goalDialog: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        goalDialog.value = true
    }
}
