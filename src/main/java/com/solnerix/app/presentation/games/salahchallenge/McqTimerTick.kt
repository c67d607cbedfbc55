package com.solnerix.app.presentation.games.salahchallenge

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class McqTimerTick(
    private val last: Ref.LongRef,
    private val rush: Boolean,
    private val elapsed: MutableFloatState,
    private val picked: MutableState<Int?>,
    private val left: MutableFloatState,
) : (Long) -> Unit {
    override fun invoke(it: Long) {
        // Zero marks that no frame has been seen yet, so the first frame only stores its timestamp
        // instead of adding the whole clock value as one delta.
        if (last.element != 0L) {
            // Frame times are in nanoseconds; convert the delta to seconds.
            val dt = (it - last.element) / 1_000_000_000f
            elapsed.floatValue = elapsed.floatValue + dt
            // In rush mode the countdown keeps running after an answer is picked.
            if (rush || picked.value == null) {
                left.floatValue = left.floatValue - dt
            }
        }
        last.element = it
    }
}
