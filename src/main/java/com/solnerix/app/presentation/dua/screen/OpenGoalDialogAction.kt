/*
 * Callback that sets the shared goal-dialog state to true; calling it again keeps it true.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

internal class OpenGoalDialogAction(private val goalDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() = run { goalDialog.value = true }
}
