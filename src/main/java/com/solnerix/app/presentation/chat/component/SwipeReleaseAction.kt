/*
 * Ends a swipe-to-reply drag: fires the reply if the offset reached the threshold, then resets the
 * flag and animates back to zero.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Animate the bubble back; if released past the threshold, trigger the reply first. */
internal class SwipeReleaseAction(
    val scope: CoroutineScope,
    val offsetX: Animatable<Float, AnimationVector1D>,
    val swipeThreshold: Float,
    val onSwipeReply: () -> Unit,
    val thresholdPassed: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // Checked before the animation starts, so the released offset counts; with threshold
            // 60, offset 72 replies, 59 does not.
            if (offsetX.value >= swipeThreshold) onSwipeReply()
            thresholdPassed.value = false
            offsetX.animateTo(0f, tween(180))
        }
    }
}
