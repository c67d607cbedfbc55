package com.solnerix.app.presentation.profile.component

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Tracks whether a finger is down on the cropper: set on the first down (consumed or not),
 * cleared once no pointer is pressed any more.
 */
private suspend fun PointerInputScope.awaitCropGestures(touchingState: MutableState<Boolean>) {
    awaitEachGesture {
        // Passing false still flags touching when a transform or tap detector has already consumed
        // the down.
        awaitFirstDown(requireUnconsumed = false)
        setTouching(touchingState, true)
        do {
            val event = awaitPointerEvent()
        } while (event.changes.any { it.pressed })
        setTouching(touchingState, false)
    }
}
