/*
 * Moves the lab to the next level and clears won, so the new level starts without a recorded
 * answer.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState

class PhysicsLabAdvanceAction(
    private val next: PhysicsLevel,
    private val level: MutableState<PhysicsLevel?>,
    private val won: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        level.value = next; won.value = null
    }
}
