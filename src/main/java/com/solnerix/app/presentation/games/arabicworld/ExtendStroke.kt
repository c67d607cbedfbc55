/*
 * Drag handler that appends the pointer's position to the newest stroke, which StartStroke opens
 * at drag start.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange

private class ExtendStroke(private val strokes: SnapshotStateList<SnapshotList>) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(ch: PointerInputChange, offset: Offset) {
        // Does nothing when no stroke exists yet; it stores the absolute pointer position and does
        // not use the offset argument.
        strokes.lastOrNull()?.pts?.add(ch.position.x to ch.position.y)
    }
}
