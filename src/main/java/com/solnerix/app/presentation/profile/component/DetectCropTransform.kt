package com.solnerix.app.presentation.profile.component

import android.graphics.Bitmap

import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Pinch / pan inside the window. Zoom is clamped to 1x–5x and the pan offset clamped
 * through clampOffset; rotation is ignored.
 */
private suspend fun PointerInputScope.detectCropTransform(
    window: Rect,
    zoomState: MutableFloatState,
    offsetState: MutableState<Offset>,
    bitmap: Bitmap,
) {
    // Offsets are measured from the window center, so the pinch centroid is converted to that
    // frame before zooming.
    detectTransformGestures { centroid, pan, zoom, _ ->
        val windowCenter = window.center
        val touchFromCenter = centroid - windowCenter
        val targetZoom = (zoomState.value * zoom).coerceIn(1f, 5f)
        // This is the real change after clamping: at 4x, a 2x pinch stops at 5x, so the factor is
        // 1.25, not 2.
        val zoomFactor = targetZoom / zoomState.value
        // Keep the point under the pinch centroid fixed while zooming, then apply the pan.
        val zoomedOffset = touchFromCenter + (offsetState.value - touchFromCenter) * zoomFactor
        // The pan is added after the zoom correction and is clamped against the new zoom, not the
        // old one.
        offsetState.value = clampOffset(bitmap, window, zoomedOffset + pan, targetZoom)
        zoomState.value = targetZoom
    }
}
