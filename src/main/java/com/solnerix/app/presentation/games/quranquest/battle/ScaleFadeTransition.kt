/*
 * Content transform for AnimatedContent keyed on an Int: incoming content scales and fades in
 * together while outgoing content fades out, all using Compose's default animation specs.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith

internal object ScaleFadeTransition :
    (AnimatedContentTransitionScope<Int>) -> ContentTransform {
    override fun invoke(
        scope: AnimatedContentTransitionScope<Int>
    ): ContentTransform = (scaleIn() + fadeIn()) togetherWith fadeOut()
}
