/*
 * Makes the picked cell task current and clears the found flag, so every newly chosen task starts
 * unsolved.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState

internal class BioLabPickTask(
    private val ct: CellTask,
    private val task: MutableState<CellTask?>,
    private val found: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        task.value = ct; found.value = false
    }
}
