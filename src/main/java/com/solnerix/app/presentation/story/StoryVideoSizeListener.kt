/*
 * Keeps a float state set to the player's video aspect ratio.
 */
package com.solnerix.app.presentation.story

import androidx.compose.runtime.MutableFloatState
import androidx.media3.common.Player
import androidx.media3.common.VideoSize

class StoryVideoSizeListener(val aspectDelegate: MutableFloatState) : Player.Listener {
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Sizes with a zero dimension are skipped, so the division never sees a zero height; e.g.
        // 1920x1080 at pixel ratio 1 gives about 1.78.
        if (videoSize.height > 0 && videoSize.width > 0) {
            aspectDelegate.floatValue = videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
        }
    }
}
