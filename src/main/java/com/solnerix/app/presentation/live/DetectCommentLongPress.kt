package com.solnerix.app.presentation.live

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

import com.solnerix.app.data.live.LiveComment

/**
 * Suspending tap detector that reports a long-press for a specific [comment].
 */
internal suspend fun PointerInputScope.detectCommentLongPress(
    comment: LiveComment,
    onLongPress: (LiveComment) -> Unit
) {
    // Only long presses are reported, always with the captured comment; this suspends until the
    // pointer input is cancelled.
    detectTapGestures(onLongPress = { onLongPress(comment) })
}
