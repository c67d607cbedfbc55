/*
 * Handles double-taps on the crop view by choosing a zoom target and passing it, along with the
 * tap position relative to the window center, to setZoom to update zoom and offset.
 */
package com.solnerix.app.presentation.profile.component

import android.graphics.Bitmap

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputScope

/** Double-tap zooms to 2.5x when below 1.9x, otherwise back to 1x, relative to the tapped point. */
private suspend fun PointerInputScope.detectCropDoubleTap(
    window: Rect,
    zoomState: MutableFloatState,
    offsetState: MutableState<Offset>,
    bitmap: Bitmap,
) {
    // Only onDoubleTap is set, so single taps and long presses do nothing here; at 1.95x, for
    // example, a double-tap goes back to 1x.
    detectTapGestures(
        onDoubleTap = { tap ->
            val target = if (zoomState.value < 1.9f) 2.5f else 1f
            val touchFromCenter = tap - window.center
            setZoom(zoomState, offsetState, bitmap, window, target, touchFromCenter)
        },
    )
}
