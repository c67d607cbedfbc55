/*
 * Starts a new round when used as a no-argument callback: it clears the stored result, then
 * increments the round counter.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.games.arabicworld.GameResult

class ResetRoundAction(
    private val resultState: MutableState<GameResult?>,
    private val roundState: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        resultState.value = null
        roundState.intValue++
    }
}
