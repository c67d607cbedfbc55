/*
 * Frame callback that counts a seconds timer down by the time between frame timestamps given in
 * nanoseconds.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.MutableFloatState
import kotlin.jvm.internal.Ref

private class TimerTick(
    private val last: Ref.LongRef,
    private val left: MutableFloatState,
) : (Long) -> Unit {
    override fun invoke(nanos: Long) {
        val l = last.element
        // The first frame only records its time; 16,000,000 ns later, 0.016 s is subtracted.
        if (l != 0L) left.floatValue -= (nanos - l) / 1_000_000_000f
        last.element = nanos
    }
}
