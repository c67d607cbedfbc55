/*
 * Callback that stores the chosen category in the shared MutableState, so Compose readers of that
 * state recompose.
 */
package com.solnerix.app.presentation.games.livequiz

import androidx.compose.runtime.MutableState

internal class PracticeCatSetter(
    private val practiceCat: MutableState<QuizCat?>,
) : (QuizCat) -> Unit {
    override fun invoke(c: QuizCat) { practiceCat.value = c }
}
