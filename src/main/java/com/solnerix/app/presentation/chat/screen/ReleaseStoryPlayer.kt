/*
 * Dispose handler for a Compose DisposableEffect that first detaches the story listener and then
 * releases the story ExoPlayer, in that order.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class ReleaseStoryPlayer(
    private val exoPlayer: ExoPlayer,
    private val listener: StoryPlayerListener,
) : DisposableEffectResult {

    override fun dispose() {
        exoPlayer.removeListener(listener)
        exoPlayer.release()
    }
}
