/*
 * Moves practice to its next round by clearing the shown result and incrementing the round
 * counter.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class NextPracticeRoundAction(
    private val result: MutableState<Pair<GameResult, List<AwAchievement>>?>,
    private val round: MutableIntState,
) : () -> Unit {
    /**
     * Both states are caller-owned, so readers recompose with no result and the next round number.
     */
    override fun invoke(): Unit { result .value = null; round.intValue++ }
}
