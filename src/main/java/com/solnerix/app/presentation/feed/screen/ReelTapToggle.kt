/*
 * Toggles playback when tapped and mirrors the outcome into shared Compose state. The player is
 * paused or played first, then the userPaused and isPlaying flags are derived from its
 * playWhenReady, and a play/pause flash is switched on and later switched off by a coroutine in
 * the supplied scope.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ReelTapToggle(
    private val exoPlayer: ExoPlayer,
    private val scope: CoroutineScope,
    private val userPaused: MutableState<Boolean>,
    private val isPlaying: MutableState<Boolean>,
    private val showPlayPauseFlash: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(_none: Offset) =
        run {
            if (exoPlayer.playWhenReady) {
                exoPlayer.pause()
            } else {
                exoPlayer.play()
            }
            // Read after the toggle, so both flags reflect the new play intent, not the pre-tap
            // one.
            userPaused.value = !exoPlayer.playWhenReady
            isPlaying.value = exoPlayer.playWhenReady
            showPlayPauseFlash.value = true
            // Hide the play/pause indicator again after a short moment
            scope.launch {
                delay(600)
                showPlayPauseFlash.value = false
            }
            Unit
        }
}
