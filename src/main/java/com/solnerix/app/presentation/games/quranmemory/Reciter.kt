/*
 * Plays one recitation clip at a time, streamed from a base address joined with the ayah number,
 * and exposes the playing key as Compose state so the UI can follow it. play either toggles off
 * the current clip or stops it and starts a new player; stop releases the player and clears that
 * state.
 */
package com.solnerix.app.presentation.games.quranmemory

import android.media.AudioAttributes
import android.media.MediaPlayer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** Streams a single ayah recitation using the platform [MediaPlayer]; one clip at a time. */
class Reciter {
    var playing by mutableStateOf<String?>(null)
        private set
    private var player: MediaPlayer? = null

    /** Toggles the clip identified by [key]; [globalAyah] indexes the recitation. */
    fun play(key: String, globalAyah: Int) {
        if (playing == key) {
            stop()
            return
        }
        stop()
        playing = key
        try {
            MediaPlayer().also { player = it }.apply {
                setAudioAttributes(
                    AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build(),
                )
                setDataSource("$RECITATION_BASE/$globalAyah.mp3")
                // Playback starts only after asynchronous preparation finishes, so play returns
                // without waiting on the network.
                setOnPreparedListener { start() }
                // Clears state only while this clip's key is still the one marked playing.
                setOnCompletionListener { if (playing == key) playing = null }
                // Returning true marks the error handled, so the completion listener is not called
                // as well.
                setOnErrorListener { _, _, _ -> playing = null; true }
                prepareAsync()
            }
        } catch (_: Throwable) {
            stop()
        }
    }

    fun stop() {
        try {
            player?.release()
        } catch (_: Throwable) {
            // ignore
        }
        player = null
        playing = null
    }

    companion object {
        /**
         * A system property can replace the host part; the recitation path is always appended
         * after it.
         */
        private val RECITATION_BASE = (System.getProperty("solnerix.audio.url") ?: "https://cdn.islamic.network") + "/quran/audio/128/ar.alafasy"
    }
}
