/*
 * Click handler for one checkpoint option: it scores the option against the question's answer
 * index, writes a marked explanation to report, then clears the question and unpauses.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class CheckpointAnswerAction(
        private val index: Int,
        private val q: KQ,
        private val correct: MutableIntState,
        private val report: MutableState<String?>,
        private val question: MutableState<KQ?>,
        private val paused: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // An option is correct only when its position equals q.answer.
        if (index == q.answer) correct.intValue++
        report.value = (if (index == q.answer) "✓ " else "✗ ") + q.explain
        question.value = null
        paused.value = false
    }
}
