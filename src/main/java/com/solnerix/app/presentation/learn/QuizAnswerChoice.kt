/*
 * Adapts a tap on an answer option into a call to answerQuiz, holding the quiz's shared state so
 * each option's handler only needs its column within the row.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.solnerix.app.data.learn.ArabicLetter

/** Answer choice at [row], column [i]; options are laid out two per row. */
internal class QuizAnswerChoice(
    private val row: Int,
    private val missed: SnapshotStateList<QuizQuestion>,
    private val byCategory: MutableMap<String, Pair<Int, Int>>,
    private val vm: LearnViewModel,
    private val engine: QuizEngine,
    private val chosen: MutableState<Int?>,
    private val question: MutableState<QuizQuestion>,
    private val correctCount: MutableIntState,
    private val miniLesson: MutableState<ArabicLetter?>,
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        // Flattens the grid position into an option index at two per row, so row 1, column 0 gives
        // 1 * 2 + 0 = 2; i is expected to be 0 or 1.
        answerQuiz(chosen, question, correctCount, missed, byCategory, vm, engine, miniLesson, row * 2 + i)
    }
}
