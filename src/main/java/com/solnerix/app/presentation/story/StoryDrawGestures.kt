/*
 * Turns drag gestures on a w by h canvas into strokes. A drag start builds a live stroke from the
 * current color, width and brush. Each drag step may append a point to it. Drag end or cancel
 * moves the live stroke into strokes and sets live back to null. Because the callbacks share the
 * live state, onDrag only acts once onDragStart has set a stroke.
 */
package com.solnerix.app.presentation.story

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.input.pointer.PointerInputScope
import com.solnerix.app.data.story.StoryStroke
import kotlin.math.abs

suspend fun PointerInputScope.detectStoryDrawGestures(
    w: Float,
    h: Float,
    drawColor: MutableLongState,
    drawWidth: MutableFloatState,
    brush: MutableState<String>,
    live: MutableState<StoryStroke?>,
    strokes: SnapshotStateList<StoryStroke>,
) {
    detectDragGestures(
        onDragStart = { off ->
            // Points are stored as flat x, y pairs relative to the canvas size.
            writeLive(
                live,
                StoryStroke(
                    color = readDrawColor(drawColor),
                    width = readDrawWidth(drawWidth),
                    brush = readBrush(brush),
                    points = listOf(off.x / w, off.y / h),
                )
            )
        },
        onDragEnd = {
            readLive(live)?.let { strokes += it }
            writeLive(live, null)
        },
        onDragCancel = {
            readLive(live)?.let { strokes += it }
            writeLive(live, null)
        },
        onDrag = { change, _ ->
            readLive(live)?.let { cur ->
                val px = change.position
                // The stroke always holds at least one pair from drag start, so these indexes
                // exist; the last point is scaled back to pixels to compare with the pointer.
                val lx = cur.points[cur.points.size - 2] * w
                val ly = cur.points[cur.points.size - 1] * h
                val len = cur.points.size
                // A point is appended only while the list holds under 1200 floats (600 points) and
                // the pointer has moved more than 3 px in x plus y; (200,100) to (202,101) sums to
                // 3 and is skipped.
                if (len < 1200 && (abs(px.x - lx) + abs(px.y - ly)) > 3f) {
                    // New coordinates are clamped to 0..1, so drags past the canvas edge stay on
                    // its border.
                    writeLive(
                        live,
                        cur.copy(
                            points = cur.points +
                                listOf(
                                    (px.x / w).coerceIn(0f, 1f),
                                    (px.y / h).coerceIn(0f, 1f),
                                )
                        )
                    )
                }
            }
            change.consume()
        },
    )
}
