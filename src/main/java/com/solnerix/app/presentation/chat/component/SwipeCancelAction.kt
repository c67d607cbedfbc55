/*
 * Resets swipe state on a cancelled drag by clearing the threshold flag and easing the offset back
 * to zero.
 */
package com.solnerix.app.presentation.chat.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Called when the drag is cancelled — animate back without reply. */
internal class SwipeCancelAction(
    val scope: CoroutineScope,
    val thresholdPassed: MutableState<Boolean>,
    val offsetX: Animatable<Float, AnimationVector1D>,
) : () -> Unit {
    override fun invoke() {
        // Cleared so a later drag can fire its haptic again.
        thresholdPassed.value = false
        // Launched so invoke returns at once while the 180 ms tween runs.
        scope.launch { offsetX.animateTo(0f, tween(180)) }
    }
}
