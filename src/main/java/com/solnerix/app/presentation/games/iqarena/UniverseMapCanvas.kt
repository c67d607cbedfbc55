/*
 * Draws a node graph on a Compose canvas. Fixed index pairs become faint cyan lines between nodes.
 * Then three gold dots circle the first node at angles taken from the spin state.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.cos
import kotlin.math.sin

internal class UniverseMapCanvas(
    private val nodes: List<Node>,
    private val spin: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        // These indices are fixed, so nodes needs at least six entries or the lookup throws.
        val links = listOf(
            0 to 1,
            0 to 2,
            1 to 3,
            2 to 3,
            3 to 4,
            3 to 5,
        )
        links.forEach { (startIndex, endIndex) ->
            canvas.drawLine(
                color = UCyan.copy(alpha = 0.35f),
                start = canvas.nodeOffset(nodes[startIndex]),
                end = canvas.nodeOffset(nodes[endIndex]),
                strokeWidth = 3f,
            )
        }
        val center = canvas.nodeOffset(nodes[0])
        // Three dots orbit the first node on an ellipse, 120 degrees apart.
        repeat(3) { index ->
            val angle = Math.toRadians((spin.value + index * 120).toDouble())
            // The horizontal radius is 46 and the vertical radius is 18, which gives a flat
            // ellipse.
            canvas.drawCircle(
                color = UGold,
                radius = 4f,
                center = Offset(
                    x = center.x + cos(angle).toFloat() * 46f,
                    y = center.y + sin(angle).toFloat() * 18f,
                ),
            )
        }
    }

    /**
     * Node coordinates are fractions of the canvas, so x 0.5 on a 400-wide canvas gives 200.
     */
    private fun DrawScope.nodeOffset(node: Node) = Offset(
        x = node.x * size.width,
        y = node.y * size.height,
    )
}
