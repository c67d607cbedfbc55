/*
 * Click action that flips a shared mute flag held in Compose state.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.MutableState

internal class ToggleMutedAction(
    private val muted: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        muted.value = !muted.value
    }
}
