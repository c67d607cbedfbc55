package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

/**
 * Releases the per-page [exoPlayer] when the page leaves composition.
 */
internal class ReleasePlayerOnDispose(private val exoPlayer: ExoPlayer) : DisposableEffectResult {
    override fun dispose() {
        // A released ExoPlayer cannot be reused, so a new page needs a new one.
        exoPlayer.release()
    }
}
