package com.solnerix.app.presentation.learn

import androidx.compose.runtime.MutableState

/** Turns the timed quiz mode on or off. */
private class TimedToggle(private val timed: MutableState<Boolean>) : (Boolean) -> Unit {
    /**
     * Only sets the flag; other quiz state is left unchanged.
     */
    override fun invoke(enabled: Boolean) { timed.value = enabled }
}
