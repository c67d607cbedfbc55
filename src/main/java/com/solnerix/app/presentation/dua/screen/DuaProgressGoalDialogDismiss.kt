/*
 * Dismiss handler for the goal dialog that only clears the shared visibility flag and leaves the
 * goal unchanged.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

internal class DuaProgressGoalDialogDismiss(
    private val goalDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        goalDialog.value = false
    }
}
