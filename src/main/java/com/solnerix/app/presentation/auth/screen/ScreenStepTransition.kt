/*
 * Builds the transition used when the registration step changes. The incoming step slides and
 * fades in over 340 ms, while the outgoing step slides out over 260 ms and fades out over 200 ms.
 */
package com.solnerix.app.presentation.auth.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

import com.solnerix.app.presentation.auth.viewmodel.RegisterStep

object ScreenStepTransition :
    (AnimatedContentTransitionScope<RegisterStep>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<RegisterStep>): ContentTransform {
        // Only a higher target index counts as forward, so an equal index animates like a backward
        // move.
        val forward=scope.targetState.index > scope.initialState.index
        // Both slides cover a third of the width, with the side chosen by the direction.
        return slideInHorizontally(tween(340), SlideInOffset(forward)) +
                fadeIn(tween(340)) togetherWith
                slideOutHorizontally(tween(260), SlideOutOffset(forward)) +
                fadeOut(tween(200))
    }

}
