/*
 * Tap handler that converts a tap's x position into a progress fraction and seeks there, using the
 * same arithmetic as ScrubDrag.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer

internal class ScrubSeek(
    private val scope: PointerInputScope,
    private val exoPlayer: ExoPlayer,
    private val progress: MutableFloatState,
    private val durationMs: MutableLongState
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Clamped to 0..1; x 75 on a width of 300 gives 0.25.
        val fraction = (offset.x / scope.size.width).coerceIn(0f, 1f)
        progress.floatValue = fraction
        // Without a positive duration only progress moves and no seek happens.
        if (durationMs.longValue > 0L) {
            exoPlayer.seekTo((fraction * durationMs.longValue).toLong())
        }
    }
}
