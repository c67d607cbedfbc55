/*
 * Dispose handler for a Compose DisposableEffect that releases the music ExoPlayer once the effect
 * leaves composition or restarts.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class ReleaseMusicPlayer(
    private val musicPlayer: ExoPlayer,
) : DisposableEffectResult {

    override fun dispose() {
        musicPlayer.release()
    }
}
