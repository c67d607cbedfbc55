/*
 * Binds one answer option's index and the quiz screen's shared state into a no-argument callback
 * that a click handler can take. On each call it forwards the same references to answerQuiz, so
 * whatever answerQuiz changes lands in the state objects the screen reads.
 */
package com.solnerix.app.presentation.learn

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.solnerix.app.data.learn.ArabicLetter

internal class QuizAnswerAction(
    private val index: Int,
    private val missed: SnapshotStateList<QuizQuestion>,
    private val byCategory: MutableMap<String, Pair<Int, Int>>,
    private val vm: LearnViewModel,
    private val engine: QuizEngine,
    private val chosen: MutableState<Int?>,
    private val question: MutableState<QuizQuestion>,
    private val correctCount: MutableIntState,
    private val miniLesson: MutableState<ArabicLetter?>,
) : () -> Unit {
    /**
     * The argument order differs from the constructor's, with index passed last, so keep the two
     * lists matched when editing.
     */
    override fun invoke() = answerQuiz(
        chosen, question, correctCount, missed, byCategory, vm, engine, miniLesson, index,
    )
}
