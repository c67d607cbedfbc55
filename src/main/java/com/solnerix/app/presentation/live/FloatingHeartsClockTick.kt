package com.solnerix.app.presentation.live

import androidx.compose.runtime.MutableLongState

/**
 * Frame callback that advances the reaction hearts' clock to the current
 * wall-clock time. The frame time passed in is ignored.
 *
 * @param nowState Mutable clock state being advanced in place.
 */
private class FloatingHeartsClockTick(
    private val nowState: MutableLongState
) : (Long) -> Unit {
    override fun invoke(frameTime: Long) {
        // Wall-clock millis rather than frame time, because expiry subtracts heart birth times
        // from this value.
        nowState.longValue = System.currentTimeMillis()
    }
}
