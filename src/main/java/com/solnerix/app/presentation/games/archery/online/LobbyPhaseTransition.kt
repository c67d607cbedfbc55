/*
 * Animation for switching between lobby phases: the new content fades in over 250 ms while the old
 * content fades out over 150 ms, both starting together, so the old phase disappears first.
 */
package com.solnerix.app.presentation.games.archery.online

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

internal object LobbyPhaseTransition :
    (AnimatedContentTransitionScope<LobbyPhase>) -> ContentTransform {
    override fun invoke(scope: AnimatedContentTransitionScope<LobbyPhase>) =
        fadeIn(tween(250)) togetherWith fadeOut(tween(150))
}
