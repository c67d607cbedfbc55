/*
 * Animation for switching between the RANDOM and FRIENDS lobby tabs: the new content fades in over
 * 200 ms while the old content fades out over 120 ms, both starting together.
 */
package com.solnerix.app.presentation.games.archery.online

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

internal object LobbyTabTransition : (AnimatedContentTransitionScope<LobbyTab>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<LobbyTab>) =
        fadeIn(tween(200)) togetherWith fadeOut(tween(120))
}
