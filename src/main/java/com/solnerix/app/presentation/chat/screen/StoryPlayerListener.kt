/*
 * Player listener that copies ExoPlayer events into Compose flags. Reaching the ready state clears
 * any failure, buffering is recomputed on every state change, the end of playback calls the
 * next-story action, and any playback error sets the failed flag.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

internal class StoryPlayerListener(
    private val isReady: MutableState<Boolean>,
    private val failed: MutableState<Boolean>,
    private val isBuffering: MutableState<Boolean>,
    private val latestNext: State<() -> Unit>,
) : Player.Listener {

    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_READY) {
            isReady.value = true
            failed.value = false
        }
        // This runs on every state change, so leaving the buffering state resets the flag to
        // false.
        isBuffering.value = state == Player.STATE_BUFFERING
        // The value of latestNext is read at the moment playback ends, so an updated callback is
        // used without replacing the listener.
        if (state == Player.STATE_ENDED) latestNext.value.invoke()
    }

    override fun onPlayerError(error: PlaybackException) {
        failed.value = true
    }
}
