/*
 * Flips the boolean state on each call, so false becomes true and back.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.MutableState

internal class ToggleMeaningAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}
