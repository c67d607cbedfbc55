/*
 * Counts down the seconds left by the time elapsed between successive timestamps in nanoseconds.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableFloatState
import kotlin.jvm.internal.Ref

private class FocusTicker(
    private val last: Ref.LongRef,
    private val left: MutableFloatState
) : (Long) -> Unit {

    override fun invoke(p1: Long) {
        // On the first call last is zero, so that call only records the timestamp.
        if (last.element != 0L) {
            left.floatValue -= (p1 - last.element) / 1_000_000_000f
        }
        last.element = p1
    }
}
