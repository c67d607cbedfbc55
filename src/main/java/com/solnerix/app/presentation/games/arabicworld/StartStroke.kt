/*
 * Drag-start handler that opens a new stroke seeded with the touch point, so ExtendStroke appends
 * to it.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset

private class StartStroke(private val strokes: SnapshotStateList<SnapshotList>) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        strokes.add(SnapshotList().apply { pts.add(offset.x to offset.y) })
    }
}
