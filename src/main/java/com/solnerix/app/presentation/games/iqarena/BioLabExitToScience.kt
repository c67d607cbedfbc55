package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState

/** Clears the current task and returns to the science practice. */
internal class BioLabExitToScience(
    private val task: MutableState<CellTask?>,
) : () -> Unit {
    /**
     * The task is cleared before navigating, so no task stays selected.
     */
    override fun invoke() { task.value = null; go("iq_play/science") }
}
