/*
 * Scores one tapped option in the knowledge show: the index is recorded as the pick, and the host
 * voices the question's explain text whether or not the answer was right.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class KnowledgeShowAnswerAction(
    private val index: Int,
    private val cur: KQ,
    private val correctCount: MutableIntState,
    private val picked: MutableState<Int?>,
    private val score: MutableIntState,
    private val step: MutableIntState,
    private val host: MutableState<String>,
    private val strikes: MutableIntState
) : () -> Unit {
    override operator fun invoke() {
        setPicked(picked, index)
                            if (index == cur.answer) {
                                // A correct answer is worth (step + 1) × 100, so at step 2 it adds
                                // 300 and the correct count rises by one; a wrong answer adds a
                                // strike instead.
                                setScore(score, scoreOf(score) + (stepOf(step) + 1) * 100)
                                correctCount.intValue = correctCount.intValue + 1
                                setHost(host, "Excellent! That's correct. ${cur.explain}")
                            } else {
                                val strikeCount = strikesOf(strikes)
                                setStrikes(strikes, strikeCount + 1); setHost(host, "Not quite. ${cur.explain}")
                            }
    }
}
