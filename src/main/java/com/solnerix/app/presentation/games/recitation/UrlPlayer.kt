/*
 * Keeps at most one MediaPlayer alive and exposes the current source as Compose state; toggle
 * starts or stops a source, and stop releases the player.
 */
package com.solnerix.app.presentation.games.recitation

import android.media.MediaPlayer

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import java.io.File

/** Plays one audio URL or file path at a time. */
internal class UrlPlayer {
    private var player: MediaPlayer? = null
    var playing by mutableStateOf<String?>(null)
        private set

    fun toggle(url: String) {
        // Toggling the source that is already playing only stops it.
        if (playing == url) { stop(); return }
        stop(); playing = url
        // Any setup failure, such as a bad path, releases the player and resets playing.
        runCatching {
            MediaPlayer().also { player = it }.apply {
                setDataSource(url)
                setOnPreparedListener { start() }
                setOnCompletionListener { if (playing == url) playing = null }
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                setOnErrorListener { _, _, _ -> playing = null; true }
                prepareAsync()
            }
        }.onFailure { stop() }
    }

    /** Plays (or stops) a local file. */
    fun playFile(f: File) = toggle(f.absolutePath)

    fun stop() {
        runCatching { player?.release() }
        player = null; playing = null
    }
}
