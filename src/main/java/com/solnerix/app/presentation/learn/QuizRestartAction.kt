/*
 * Returns every piece of quiz screen state to its starting values, so the same quiz can be played
 * again from question one.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Resets all quiz state for a fresh run. */
private class QuizRestartAction(
    private val missed: SnapshotStateList<QuizQuestion>,
    private val byCategory: MutableMap<String, Pair<Int, Int>>,
    private val engine: QuizEngine,
    private val number: MutableIntState,
    private val correctCount: MutableIntState,
    private val finished: MutableState<Boolean>,
    private val chosen: MutableState<Int?>,
    private val question: MutableState<QuizQuestion>,
) : () -> Unit {
    override fun invoke() {
        number.intValue = 1; correctCount.intValue = 0
        missed.clear(); byCategory.clear()
        finished.value = false; chosen.value = null
        // Runs last, after chosen has been cleared, so the new question does not appear alongside
        // the previous selection.
        question.value = engine.next()
    }
}
