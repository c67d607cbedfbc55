/*
 * Builds an ExoPlayer for reels that reads through VideoCache and keeps a shorter buffer on
 * low-end devices. It calls QuranAudio.pauseForVideo whenever audible playback starts.
 */
package com.solnerix.app.util

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import com.solnerix.app.data.quran.QuranAudio

object ReelPlayer {

    /**
     * startMs is the minimum buffer. DefaultLoadControl requires it to be at least 1,000, the
     * playback thresholds below, and at most maxBufferMs, so on low-end devices any value above
     * 8,000 makes build throw.
     */
    fun build(context: Context, startMs: Int = 1_000): ExoPlayer {
        val maxBufferMs = if (DevicePerformance.isLowEnd()) 8_000 else 15_000
        val load = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                startMs,
                maxBufferMs,
                500,
                1_000
            )
            .build()
        val renderers = DefaultRenderersFactory(context.applicationContext)
            .setEnableDecoderFallback(true)

        val player = ExoPlayer.Builder(context.applicationContext, renderers)
            .setMediaSourceFactory(VideoCache.mediaSourceFactory(context))
            .setLoadControl(load)
            .build()

        player.setVideoChangeFrameRateStrategy(C.VIDEO_CHANGE_FRAME_RATE_STRATEGY_OFF)

        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Muted playback leaves the Quran audio playing.
                if (isPlaying && player.volume > 0f) {
                    QuranAudio.pauseForVideo()
                }
            }
        })
        return player
    }
}
