/*
 * Moves the show to the next question by raising the step and clearing the question and pick. It
 * then calls endIfNeeded, which receives the already-raised step, to decide whether the game is
 * over.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class KnowledgeShowNextAction(
    private val step: MutableIntState,
    private val q: MutableState<KQ?>,
    private val picked: MutableState<Int?>,
    private val vm: IqViewModel,
    private val correctCount: MutableIntState,
    private val strikes: MutableIntState,
    private val over: MutableState<Boolean>,
    private val score: MutableIntState,
    private val host: MutableState<String>
) : () -> Unit {
    override operator fun invoke() {
        val current = stepOf(step)
                            setStep(step, current + 1); setQuestion(q, null); setPicked(picked, null)
                            endIfNeeded(vm, correctCount, strikes, step, over, score)
                            // The prompt appears only while play continues; a step of 4 becomes 5
                            // and reads Question 6.
                            if (!isOver(over)) setHost(host, "Question ${stepOf(step) + 1}. Choose your category.")
    }
}
