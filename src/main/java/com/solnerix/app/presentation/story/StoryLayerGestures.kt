/*
 * Turns one pointer session on a story layer into live move, pinch-zoom and rotate edits written
 * back into the shared layers list, then decides at lift whether to delete, tap or reorder the
 * layer. Pointer pan arrives in the layer's scaled, rotated frame, so rotateBy and the layer's
 * scale map it to canvas pixels.
 */
package com.solnerix.app.presentation.story

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateRotation
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChanged
import com.solnerix.app.data.story.StoryLayer
import kotlin.math.abs

/** One pointer session for a movable/pinchable/rotatable layer. Returns on lift. */
internal suspend fun AwaitPointerEventScope.awaitLayerGestures(
    layers: androidx.compose.runtime.snapshots.SnapshotStateList<StoryLayer>,
    id: Long,
    canvasW: Float,
    canvasH: Float,
    trashCenter: Offset,
    trashRadius: Float,
    onDrag: (Long?) -> Unit,
    onOverTrash: (Boolean) -> Unit,
    onDelete: (Long) -> Unit,
    onTap: (StoryLayer) -> Unit,
) {
    val down = awaitFirstDown(requireUnconsumed = false)
    down.consume()
    val t0 = down.uptimeMillis
    var lastUptime = t0
    // pan travelled so far, scaled by the layer, compared against the touch slop
    var panDistance = 0f
    var dragging = false
    var over = false
    var event = awaitPointerEvent()
    while (true) {
        // The layer is looked up by id on every event because the list can change mid-gesture; if
        // it is gone, the loop ends and the lift handling runs.
        val idx = layers.indexOfFirst { it.id == id }
        if (idx < 0) break
        val layer = layers[idx]
        val zoom = event.calculateZoom()
        val rotation = event.calculateRotation()
        val pan = event.calculatePan()
        panDistance += pan.getDistance() * layer.scale
        // Dragging begins once the accumulated pan passes the touch slop, zoom moves more than 2%
        // from 1, or rotation passes 1 degree, so onDrag(id) fires once.
        if (!dragging && (panDistance > viewConfiguration.touchSlop ||
                abs(zoom - 1f) > 0.02f || abs(rotation) > 1f)) {
            onDrag(id)
            dragging = true
        }
        if (dragging) {
            // Position is a fraction of the canvas: with x 0.5, a canvas 1080 wide and delta.x 54,
            // x becomes 0.55; it is clamped to -0.05..1.05.
            val delta = (pan * layer.scale).rotateBy(layer.rotation)
            val updated = layer.copy(
                x = (layer.x + delta.x / canvasW).coerceIn(-0.05f, 1.05f),
                y = (layer.y + delta.y / canvasH).coerceIn(-0.05f, 1.05f),
                scale = (layer.scale * zoom).coerceIn(0.3f, 6f),
                rotation = layer.rotation + rotation,
            )
            layers[idx] = updated
            val p = event.changes.firstOrNull { it.pressed }?.position ?: event.changes.first().position
            // The finger's offset from the layer centre is scaled and rotated into canvas space
            // and added to the layer's canvas position.
            val fromCenter = p - Offset(size.width / 2f, size.height / 2f)
            val onCanvas = Offset(updated.x * canvasW, updated.y * canvasH) +
                (fromCenter * updated.scale).rotateBy(updated.rotation)
            // Only a single pressed pointer can count as over the trash, so a pinch near it never
            // deletes.
            val nowOver = event.changes.count { it.pressed } <= 1 &&
                (onCanvas - trashCenter).getDistance() < trashRadius
            if (nowOver != over) {
                onOverTrash(nowOver)
                over = nowOver
            }
        }
        event.changes.forEach { if (it.positionChanged()) it.consume() }
        lastUptime = event.changes.first().uptimeMillis
        if (event.changes.none { it.pressed }) break
        event = awaitPointerEvent()
    }
    onDrag(null)
    onOverTrash(false)
    when {
        over -> onDelete(id)
        // A tap needs no drag and a lift within 400 ms of the first down.
        !dragging && lastUptime - t0 < 400 ->
            layers.firstOrNull { it.id == id }?.let(onTap)
        dragging -> {
            // move to top of stack (end of list)
            val idx = layers.indexOfFirst { it.id == id }
            if (idx >= 0 && idx != layers.lastIndex) {
                val moved = layers.removeAt(idx)
                layers.add(moved)
            }
        }
    }
}

/** This offset turned by [degrees] about the origin, as a layer's rotation turns its content. */
internal fun Offset.rotateBy(degrees: Float): Offset {
    val r = Math.toRadians(degrees.toDouble())
    val c = kotlin.math.cos(r).toFloat()
    val s = kotlin.math.sin(r).toFloat()
    // Standard 2D rotation: (1, 0) turned by 90 degrees gives about (0, 1).
    return Offset(x * c - y * s, x * s + y * c)
}
