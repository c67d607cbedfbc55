/*
 * Cleanup for a disposable effect: on dispose, it removes the video size listener from the player,
 * so that no further size updates reach its state.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player

private class StoryVideoDisposer(
    player: Player,
    listener: StoryVideoSizeListener,
) : DisposableEffectResult {
    val player: Player = player
    val listener: StoryVideoSizeListener = listener
    override fun dispose() {
        player.removeListener(listener)
    }
}
