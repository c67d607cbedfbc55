/*
 * Keeps at most one MediaPlayer and exposes its state as Compose state, so message bubbles
 * recompose as it changes. toggle starts, pauses or switches playback, and release tears
 * everything down. progress and positionMs change only through tick, the seeks, completion and
 * release. The UI therefore has to call tick repeatedly while a message plays.
 */
package com.solnerix.app.presentation.chat.component

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Plays one voice message at a time; the bubbles read which one and how far. */
class VoicePlayerState(private val context: Context) {
    var playingId by mutableStateOf<String?>(null)
        private set
    var isPlaying by mutableStateOf(false)
        private set
    var progress by mutableFloatStateOf(0f)
        private set
    var positionMs by mutableLongStateOf(0L)
        private set

    /**
     * prepared becomes true only in the prepared callback and false again in release. Until it is
     * true, play, pause, tick and seeks are all ignored.
     */
    private var player: MediaPlayer? = null
    private var prepared = false

    /** Plays or pauses [id]; another message stops the current one first. */
    fun toggle(id: String, url: String) {
        val current = player
        // The same message with a live player means pause or resume, but only after preparation
        // has finished. Taps while it is still preparing are dropped.
        if (id == playingId && current != null) {
            if (!prepared) return
            if (current.isPlaying) current.pause() else current.start()
            isPlaying = current.isPlaying
            return
        }
        // Any other message releases the current player first, which also clears all state. The
        // new id is then recorded before loading starts.
        release()
        playingId = id
        val next = MediaPlayer()
        next.setOnPreparedListener { prepared = true; it.start(); isPlaying = true }
        // Completion resets the position but keeps playingId and the player. Tapping the same
        // message again takes the resume path, and start plays it from the beginning.
        next.setOnCompletionListener { isPlaying = false; progress = 0f; positionMs = 0L }
        // An error releases this player and clears playingId. Returning true marks the error as
        // handled.
        next.setOnErrorListener { _, _, _ -> release(); true }
        // A bad URL or data source fails here, before any callback. The new player is released and
        // the id cleared, leaving nothing playing.
        if (runCatching { next.setDataSource(context, Uri.parse(url)); next.prepareAsync() }.isFailure) {
            next.release()
            playingId = null
            return
        }
        player = next
    }

    /** Reads the position of the playing message. */
    fun tick() {
        val p = player ?: return
        if (!prepared) return
        positionMs = p.currentPosition.toLong()
        // Progress is position over duration, so 15000 of 60000 ms gives 0.25. A zero or unknown
        // duration gives 0.
        progress = if (p.duration > 0) p.currentPosition.toFloat() / p.duration else 0f
    }

    fun seekTo(fraction: Float) {
        val p = player ?: return
        if (!prepared || p.duration <= 0) return
        // The fraction is clamped to 0..1 and scaled by the duration, so 0.5 of 60000 ms seeks to
        // 30000. tick then refreshes the state at once.
        p.seekTo((fraction.coerceIn(0f, 1f) * p.duration).toInt())
        tick()
    }

    /**
     * Seeks relative to the last ticked progress. For example, from 0.25 a delta of -0.5 lands at
     * -0.25, and seekTo clamps that to the start.
     */
    fun seekBy(delta: Float) = seekTo(progress + delta)

    fun release() {
        player?.release()
        player = null
        prepared = false
        playingId = null
        isPlaying = false
        progress = 0f
        positionMs = 0L
    }
}
