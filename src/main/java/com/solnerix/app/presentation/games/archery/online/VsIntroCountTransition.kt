/*
 * Animation for the versus intro countdown: each new number scales in and fades in while the
 * previous number fades out, both together, using the default animation specs.
 */
package com.solnerix.app.presentation.games.archery.online

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith

internal object VsIntroCountTransition : (AnimatedContentTransitionScope<Int>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<Int>) =
        (scaleIn() + fadeIn()) togetherWith fadeOut()
}
