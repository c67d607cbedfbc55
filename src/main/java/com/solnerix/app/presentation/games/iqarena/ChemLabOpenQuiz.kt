/*
 * Sets the shared quiz flag to true, and ChemLabFinish sets it back to false after recording.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState

/** Opens the quiz. */
internal class ChemLabOpenQuiz(
    private val quiz: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() { quiz.value = true }
}
