/*
 * Callback that sets the free state to true; nothing here sets it back.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState

class PhysicsLabFreeAction(
    private val free: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        free.value = true
    }
}
