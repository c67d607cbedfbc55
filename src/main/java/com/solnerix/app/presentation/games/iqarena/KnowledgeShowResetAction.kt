/*
 * Restores a fresh show: step, score, strikes and correct count go to zero, the over flag is
 * cleared, the current question and pick are emptied, and the host greets the player to choose a
 * category.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class KnowledgeShowResetAction(
    private val correctCount: MutableIntState,
    private val step: MutableIntState,
    private val score: MutableIntState,
    private val strikes: MutableIntState,
    private val over: MutableState<Boolean>,
    private val q: MutableState<KQ?>,
    private val picked: MutableState<Int?>,
    private val host: MutableState<String>
) : () -> Unit {
    override operator fun invoke() {
        setStep(step, 0); setScore(score, 0); setStrikes(strikes, 0); correctCount.intValue = 0
                            setOver(over, false); setQuestion(q, null); setPicked(picked, null); setHost(host, "Welcome back! Choose a category.")
    }
}
