package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.MutableState

/**
 * Toggles the mute state by writing back the inverse of its current value.
 */
private class MuteToggleAction(private val muted: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Reads and writes the same state, so two taps restore the original value.
        muted.value = !muted.value
    }
}
