/*
 * Unbinds the given TextureView from the player, undoing the binding made by
 * StoryVideoViewFactory.
 */
package com.solnerix.app.presentation.story

import android.view.TextureView
import androidx.media3.common.Player

private class StoryVideoViewRelease(val player: Player) : (TextureView) -> Unit {
    override fun invoke(tv: TextureView) {
        player.clearVideoTextureView(tv)
    }
}
