/*
 * Ties the lifetime of the story editor's optional main player and its music player to a Compose
 * effect, releasing both when it is disposed.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class StoryEditorPlayersDisposable(
    private val player: ExoPlayer?,
    private val musicPlayer: ExoPlayer,
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        player?.release()
        musicPlayer.release()
    }
}
