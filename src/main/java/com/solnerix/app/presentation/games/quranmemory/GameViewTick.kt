package com.solnerix.app.presentation.games.quranmemory

import androidx.compose.runtime.MutableFloatState
import kotlin.jvm.internal.Ref

/** Counts the remaining time down by the seconds elapsed since the previous frame. */
internal class GameViewTick(private val last: Ref.LongRef, private val left: MutableFloatState) : (Long) -> Unit {
    override fun invoke(nanos: Long) {
        // A zero timestamp marks the first frame, which only records time. Frames 16 ms apart
        // subtract 0.016.
        if (last.element != 0L) left.floatValue -= (nanos - last.element) / 1_000_000_000f
        last.element = nanos
    }
}
