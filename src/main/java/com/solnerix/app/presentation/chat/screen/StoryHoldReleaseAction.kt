/*
 * Ends a hold by calling storyViewerScreenLambda13 with isHolding and false, then animating dragY
 * back to zero with a default spring. No thresholds apply, so a release never closes anything.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.spring

import kotlinx.coroutines.launch

internal class StoryHoldReleaseAction(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val isHolding: androidx.compose.runtime.MutableState<Boolean>,
    private val dragY: Animatable<Float, AnimationVector1D>
    ) : () -> Unit {
        override fun invoke() {
            storyViewerScreenLambda13(isHolding, false)
            scope.launch { dragY.animateTo(0f, spring()) }
        }
    }
