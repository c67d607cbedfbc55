package com.solnerix.app.presentation.live

import androidx.compose.runtime.MutableLongState

/**
 * Predicate removing hearts once more than 2200 ms have passed since they were born.
 *
 * @param it Heart candidate from [HeartsState].
 * @return `true` when the heart should be dropped from the overlay state.
 */
private class FloatingHeartExpired(
    private val nowState: MutableLongState
) : (HeartsState.Heart) -> Boolean {
    /**
     * Strictly greater: born 1000 and now 3200 keeps the heart, while now 3201 drops it.
     */
    override fun invoke(it: HeartsState.Heart): Boolean =
        nowState.longValue - it.born > 2200L
}
