/*
 * Selects level pl and clears won, so an answer recorded for the earlier level does not carry
 * over.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState

class PhysicsLabSelectAction(
    private val pl: PhysicsLevel,
    private val level: MutableState<PhysicsLevel?>,
    private val won: MutableState<Int?>
) : () -> Unit {
    override fun invoke() {
        level.value = pl; won.value = null
    }
}
