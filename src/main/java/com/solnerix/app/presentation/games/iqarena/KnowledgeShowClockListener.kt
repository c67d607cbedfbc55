package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableFloatState
import kotlin.jvm.internal.Ref

class KnowledgeShowClockListener(
    private val last: Ref.LongRef,
    private val left: MutableFloatState
) : (Long) -> Unit {
    /**
     * While `last` is still 0 there is no previous frame, so the first frame only records its
     * time.
     */
    override operator fun invoke(it: Long) {
        // frame times are in nanoseconds; subtract the elapsed seconds from the time left
        if (last.element != 0L) setLeft(left, leftOf(left) - (it - last.element) / 1_000_000_000f)
        last.element = it
    }
}
