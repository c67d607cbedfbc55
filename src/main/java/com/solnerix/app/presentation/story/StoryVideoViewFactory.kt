/*
 * Creates a TextureView and binds it to the player as its video output.
 */
package com.solnerix.app.presentation.story

import android.content.Context
import android.view.TextureView
import androidx.media3.common.Player

private class StoryVideoViewFactory(val player: Player) : (Context) -> TextureView {
    override fun invoke(ctx: Context): TextureView = TextureView(ctx).also { player.setVideoTextureView(it) }
}
