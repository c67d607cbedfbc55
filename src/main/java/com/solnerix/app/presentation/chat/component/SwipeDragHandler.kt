package com.solnerix.app.presentation.chat.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The bubble follows the finger, clamped to [0, swipeMax]; the change is
 * consumed only when the offset actually moves. The reply haptic fires once,
 * on crossing the threshold.
 */
internal class SwipeDragHandler(
    val offsetX: Animatable<Float, AnimationVector1D>,
    val swipeMax: Float,
    val scope: CoroutineScope,
    val swipeThreshold: Float,
    val haptics: HapticFeedback,
    val thresholdPassed: MutableState<Boolean>,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, delta: Float) {
        // Example: offset 50, delta 30, swipeMax 60 gives 60; leftward totals clamp to 0.
        val next = (offsetX.value + delta).coerceIn(0f, swipeMax)
        if (next != offsetX.value) {
            // An unchanged offset leaves the change unconsumed for other pointer handlers.
            change.consume()
            // snapTo suspends, so it runs in the scope.
            scope.launch { offsetX.snapTo(next) }
            // The flag keeps the haptic to once per drag until release or cancel clears it.
            if (!thresholdPassed.value && next >= swipeThreshold) {
                thresholdPassed.value = true
                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
            }
        }
    }
}
