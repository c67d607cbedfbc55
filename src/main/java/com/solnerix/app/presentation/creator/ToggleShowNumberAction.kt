/*
 * Flips the given boolean state, so any composable reading it recomposes with the new value.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableState

// Reveal/hide the account number.
internal class ToggleShowNumberAction(private val showState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { showState.value = !showState.value }
}
