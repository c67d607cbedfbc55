/*
 * Handles drag gestures on the small video by adding each drag delta to a shared offset state and
 * clamping the sum.
 */
package com.solnerix.app.presentation.call

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

// Dragging moves the small video, clamped to a fixed area.
internal class DragSmallVideo(
    private val density: Density,
    private val offsetState: MutableState<Offset>
) : (PointerInputChange, Offset) -> Unit {

    override fun invoke(
        change: PointerInputChange,
        offset: Offset
    ) {
        // Consuming marks the change as handled so other gesture handlers do not also react to it.
        change.consume()
        // The bounds are in dp converted to pixels, so they have the same physical size on any
        // density.
        val maxLeft = with(density) { (-220).dp.toPx() }
        val maxDown = with(density) { 520.dp.toPx() }
        val moved = offsetState.value + offset
        // For example, an offset of (-200, 500) dp plus a drag of (-50, 40) dp clamps to (-220,
        // 520) dp.
        offsetState.value = Offset(
            moved.x.coerceIn(maxLeft, 0f),
            moved.y.coerceIn(0f, maxDown)
        )
    }
}
