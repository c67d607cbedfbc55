package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState

/** Moves on to the next cell task and resets the found flag. */
internal class BioLabNextTask(
    private val next: CellTask,
    private val task: MutableState<CellTask?>,
    private val found: MutableState<Boolean>,
) : () -> Unit {

    /**
     * Clearing found with the new task keeps the last task's found state from carrying over.
     */
    override fun invoke() {
        task.value = next; found.value = false
    }
}
