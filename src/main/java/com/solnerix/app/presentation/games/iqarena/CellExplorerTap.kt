/*
 * Handles a tap on the cell picture by picking the organelle under it, or the outer boundary, and
 * scoring it against the task. A correct pick sets found and passes the mistake count to onFound.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.hypot

private class CellExplorerTap(
    private val scope: PointerInputScope,
    private val list: List<Organelle>,
    private val task: CellTask,
    private val onFound: (Int) -> Unit,
    private val picked: MutableState<Organelle?>,
    private val found: MutableState<Boolean>,
    private val mistakes: MutableIntState
) : (Offset) -> Unit {

    override fun invoke(p1: Offset) {
        // Tap coordinates become fractions of the drawing size, so (0.5, 0.5) is the centre.
        val tx = p1.x / scope.size.width
        val ty = p1.y / scope.size.height

        // Ranking by distance over radius favours larger organelles when two are equally near.
        val nearest = list.minByOrNull { o ->
            spotDistance(o, tx, ty) / o.r
        }

        // A hit needs the tap within 1.6 radii of that copy's centre.
        val hitOrganelle = if (nearest != null && spotDistance(nearest, tx, ty) < nearest.r * 1.6f) {
            nearest
        } else {
            null
        }

        // Taps near the edge of the cell count as the outer boundary
        val target = hitOrganelle ?: run {
            // A tap at (0.95, 0.5) is 0.45 from the centre and resolves to "wall" for plant tasks,
            // otherwise "membrane".
            if (hypot(tx - 0.5f, ty - 0.5f) > 0.4f) {
                list.find { it.id == if (task.plant) "wall" else "membrane" }
            } else {
                null
            }
        }

        picked.value = target

        if (target?.id == task.organelle) {
            found.value = true
            onFound(mistakes.intValue)
        } else if (target != null) {
            mistakes.intValue += 1
        }
    }
}
