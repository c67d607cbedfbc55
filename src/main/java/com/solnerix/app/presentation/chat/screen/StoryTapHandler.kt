/*
 * Handles a tap on the story viewer. If the reply field is focused, the tap only clears focus.
 * Otherwise the tap's x position picks the previous or next action. The previous action receives a
 * RestartStoryMedia built from the current story, the players, the edit, progress and reloadKey,
 * which it may call to restart the current media.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer
import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.data.story.StoryEdit

internal class StoryTapHandler(
    private val focusManager: FocusManager,
    private val scope: PointerInputScope,
    private val replyFocused: MutableState<Boolean>,
    private val latestPrevious: State<(() -> Unit) -> Unit>,
    private val story: StoryItem?,
    private val exoPlayer: ExoPlayer,
    private val edit: StoryEdit?,
    private val progress: MutableFloatState,
    private val reloadKey: MutableIntState,
    private val musicPlayer: ExoPlayer,
    private val latestNext: State<() -> Unit>,
) : (Offset) -> Unit {

    override fun invoke(offset: Offset) {
        // Clearing focus takes priority, so a tap while replying never changes the story.
        if (replyFocused.value) focusManager.clearFocus()
        else {
            // Taps on the left 30% of the width go back, the rest advance.
            if (offset.x < scope.size.width * 0.3f) {
                // For a 1000 px wide area, a tap at x = 299 lands here, while x = 300 advances.
                // Both actions are read from their State at tap time, so the latest callbacks are
                // used.
                latestPrevious.value.invoke(
                    RestartStoryMedia(story, exoPlayer, edit, progress, reloadKey, musicPlayer)
                )
            } else latestNext.value.invoke()
        }
    }
}
