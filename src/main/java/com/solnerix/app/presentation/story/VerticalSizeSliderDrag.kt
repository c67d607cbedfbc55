package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputChange

// Vertical drag moves the value: dragging up raises it, the drag is scaled by the
// slider's height and the result is clamped to 0..1.
internal class VerticalSizeSliderDrag(
    private val onChange: (Float) -> Unit,
    private val v: State<Float>,
    private val height: MutableFloatState
) : (PointerInputChange, Float) -> Unit {
    /**
     * Consuming the change keeps enclosing handlers from also acting on this drag.
     */
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        change.consume()
        // Example: value 0.5, height 200, drag -50 (upward) gives 0.5 + 0.25 = 0.75.
        onChange((v.value - dragAmount / height.floatValue).coerceIn(0f, 1f))
    }
}
