/*
 * Builds the AnimatedContent transition. New content slides in horizontally from an offset of a
 * third of its width while fading in. At the same time the old content fades out, whatever the Int
 * target state is.
 */
package com.solnerix.app.presentation.games.quranquest

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.togetherWith

private object ChallengePanelTransition : (AnimatedContentTransitionScope<Int>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<Int>): ContentTransform =
        slideInHorizontally(initialOffsetX = SlideOffsetLambda) + fadeIn() togetherWith fadeOut()
}
