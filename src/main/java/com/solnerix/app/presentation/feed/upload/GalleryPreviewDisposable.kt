package com.solnerix.app.presentation.feed.upload

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class GalleryPreviewDisposable(private val player: ExoPlayer) : DisposableEffectResult {
    /**
     * Releases player resources after the preview leaves composition.
     */
    override fun dispose() {
        // The player cannot be used after release; a new preview needs a fresh instance.
        player.release()
    }
}
