package com.solnerix.app.presentation.feed.upload

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 *  Draggable trim handles — drag a frame edge to reselect the segment on the strip.
 *  Each handle drags its own edge; the end handle keeps the ≤3 min window by pulling
 *  the start edge along.
 */
internal suspend fun PointerInputScope.dragTrimStart(
    vm: ReelComposerViewModel,
    widthPx: Float,
    d: Float,
    start: State<Long>,
    end: State<Long>,
) = detectHorizontalDragGestures { change, drag ->
    change.consume()
    // Converts drag pixels to a time offset, for example 100 px on a 1 000 px strip with d = 60
    // 000 gives 6 000. toLong truncates, so tiny drags give 0.
    val delta = (drag / widthPx * d).toLong()
    // Only the start edge moves, and end is passed back as read.
    vm.setTrim(start.value + delta, end.value)
}

internal suspend fun PointerInputScope.dragTrimEnd(
    widthPx: Float,
    d: Float,
    vm: ReelComposerViewModel,
    end: State<Long>,
    start: State<Long>,
) = detectHorizontalDragGestures { change, drag ->
    change.consume()
    // For example, start 10 000 and newEnd 200 000 are 190 000 apart, so start becomes 20 000.
    val newEnd = end.value + (drag / widthPx * d).toLong()
    // Past 3 minutes the start edge follows the end edge
    vm.setTrim(if (newEnd - start.value > 180_000L) newEnd - 180_000L else start.value, newEnd)
}
