package com.solnerix.app.presentation.story

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.story.StoryLayer
import kotlin.math.abs

/**
 * A mostly horizontal swipe on the canvas cycles the color filter; drags that
 * are not clearly horizontal leave it unchanged. A tap either starts a new text
 * layer or closes the open tool. Active only while no tool or the Filters tool
 * is selected.
 */
suspend fun PointerInputScope.filterGestures(
    filter: MutableState<String>,
    filterFlash: MutableState<String?>,
    tool: MutableState<StoryTool>,
    editing: MutableState<StoryLayer?>,
) {
    if (tool.value != StoryTool.None && tool.value != StoryTool.Filters) return
    awaitEachGesture {
        awaitFirstDown()
        var dx = 0f
        var dy = 0f
        var event = awaitPointerEvent()
        while (true) {
            // Only the first pointer's movement counts toward dx and dy.
            val ch = event.changes.first()
            dx += ch.position.x - ch.previousPosition.x
            dy += ch.position.y - ch.previousPosition.y
            // Movement is summed until every pointer lifts, so the decision is made only on
            // release.
            if (event.changes.any { it.pressed }) {
                event = awaitPointerEvent()
            } else break
        }
        val slop = viewConfiguration.touchSlop
        // A swipe needs over 64dp of horizontal travel and at least 1.3 times the vertical travel.
        // For example, dx = -100dp and dy = 70dp gives 100 > 91, so a left swipe steps the filter
        // forward by 1.
        if (abs(dx) > 64.dp.toPx() && abs(dx) > abs(dy) * 1.3f) {
            cycleFilter(filter, filterFlash, if (dx < 0f) 1 else -1)
        } else if (abs(dx) < slop && abs(dy) < slop) {
            // Tap on the canvas: with no tool selected it starts a new text layer,
            // otherwise it closes the open tool.
            if (tool.value == StoryTool.None) editing.value = StoryLayer(kind = "text", y = 0.42f)
            else tool.value = StoryTool.None
        }
    }
}
