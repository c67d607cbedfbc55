/*
 * Adds the seconds between successive nanosecond frame timestamps to elapsed; the first call only
 * stores last, because a zero last means there is no earlier frame.
 */
package com.solnerix.app.presentation.games.salahchallenge

import androidx.compose.runtime.MutableFloatState
import kotlin.jvm.internal.Ref

internal class OrderTimerTick(
    private val last: Ref.LongRef,
    private val elapsed: MutableFloatState,
) : (Long) -> Unit {
    override fun invoke(it: Long) {
        if (last.element != 0L) {
            elapsed.floatValue = elapsed.floatValue + (it - last.element) / 1_000_000_000f
        }
        last.element = it
    }
}
