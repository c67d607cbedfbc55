package com.solnerix.app.presentation.chat.component

import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

/** Seeks to the pointer position as a fraction of the input area's width. */
internal class VoiceSeekHandler(
    val voice: VoicePlayerState,
    val scope: PointerInputScope,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, delta: Float) {
        // Example: x 150 over width 300 seeks 0.5; the drag delta is ignored.
        voice.seekTo(change.position.x / scope.size.width)
    }
}
