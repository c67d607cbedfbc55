/*
 * Applies each vertical drag delta to dragY and consumes the pointer change so other handlers skip
 * it. Upward travel is capped at 1.5 times upThreshold: with upThreshold 100 the offset never goes
 * below -150, while downward travel is unbounded.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

import kotlinx.coroutines.launch

internal class StoryDragHandler(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val dragY: Animatable<Float, AnimationVector1D>,
    private val upThreshold: Float
) : (androidx.compose.ui.input.pointer.PointerInputChange, Float) -> Unit {
    override fun invoke(change: androidx.compose.ui.input.pointer.PointerInputChange, amount: Float) {
        change.consume()
        scope.launch {
            dragY.snapTo((dragY.value + amount).coerceAtLeast(-upThreshold * 1.5f))
        }
    }
}
