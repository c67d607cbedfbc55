/*
 * Confirm handler for the goal dialog: stores the chosen goal through the view model, then hides
 * the dialog by clearing the shared flag.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel

internal class DuaProgressGoalDialogConfirm(
    private val viewModel: DuaViewModel,
    private val goalDialog: MutableState<Boolean>,
) : (Int) -> Unit {
    override fun invoke(goal: Int) {
        viewModel.setGoalValue(goal)
        goalDialog.value = false
    }
}
