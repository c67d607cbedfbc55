/*
 * Transition for AnimatedContent keyed on BLobby: new content fades in over 250 ms while old
 * content fades out over 150 ms, so the outgoing view is gone first.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween

internal object LobbyContentTransition :
    (AnimatedContentTransitionScope<BLobby>) -> ContentTransform {
    override fun invoke(
        scope: AnimatedContentTransitionScope<BLobby>
    ): ContentTransform = fadeIn(tween(250)) togetherWith fadeOut(tween(150))
}
