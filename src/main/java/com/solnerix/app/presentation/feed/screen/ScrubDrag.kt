/*
 * Drag handler that turns the pointer's horizontal position into a playback fraction, stores it as
 * progress and seeks the player to match.
 */
package com.solnerix.app.presentation.feed.screen

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer

internal class ScrubDrag(
    private val scope: PointerInputScope,
    private val exoPlayer: ExoPlayer,
    private val progress: MutableFloatState,
    private val durationMs: MutableLongState
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, _none: Float) =
        run {
            // The position as a share of the layout width, clamped to 0..1; x 150 on a width of
            // 300 gives 0.5.
            val fraction = (change.position.x / scope.size.width).coerceIn(0f, 1f)
            progress.floatValue = fraction
            // Seeks only once a positive duration is known; 0.5 of 20000 ms seeks to 10000.
            if (durationMs.longValue > 0L) {
                exoPlayer.seekTo((fraction * durationMs.longValue).toLong())
            }
            // Marks the event as handled.
            change.consume()
            Unit
        }
}
