/*
 * Restarts the current story from its beginning. An image story is reloaded by incrementing
 * reloadKey, while any other story seeks the main player to zero. If the edit has music, that
 * music is seeked back to its start point, and progress is reset to 0.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.media3.exoplayer.ExoPlayer
import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.data.story.StoryEdit

internal class RestartStoryMedia(
    private val story: StoryItem?,
    private val exoPlayer: ExoPlayer,
    private val edit: StoryEdit?,
    private val progress: MutableFloatState,
    private val reloadKey: MutableIntState,
    private val musicPlayer: ExoPlayer,
) : () -> Unit {

    override fun invoke() {
        val item = story
        // A null story takes the else branch, so the video player is still seeked to zero.
        if (item != null && item.isImage) {
            reloadKey.intValue++
        } else {
            exoPlayer.seekTo(0)
        }

        // music.start is multiplied into milliseconds for seekTo, so 2.5 becomes 2500. With no
        // edit or no music, the music player is left as it is.
        edit?.music?.let { music ->
            musicPlayer.seekTo((music.start * 1000).toLong())
        }

        progress.floatValue = 0f
    }
}
