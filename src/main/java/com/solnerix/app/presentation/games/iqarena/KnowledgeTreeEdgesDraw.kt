/*
 * Draw callback that joins pairs of nodes with lines that are more opaque and wider as the smaller
 * v of the two endpoints grows, while the pulse state scales the opacity.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope

// Canvas: edges between nodes, pulsing
class KnowledgeTreeEdgesDraw(
    private val links: List<Pair<Int, Int>>,
    private val nodes: List<KnowledgeTreeNode>,
    private val pulse: State<Float>
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        // Each pair holds two indices into nodes, and an index outside that list throws.
        links.forEach { (a, b) ->
            val s = minOf(nodes[a].v, nodes[b].v)
            // Node x and y are scaled by the canvas size. Example: s = 50 and pulse 1 give alpha
            // 0.15 + 0.35 = 0.5 and width 4 + 2.5 = 6.5; at pulse 0 the alpha falls back to 0.15.
            canvas.drawLine(
                UGreen.copy(alpha = 0.15f + 0.7f * s / 100f * pulse.value),
                Offset(nodes[a].x * canvas.size.width, nodes[a].y * canvas.size.height),
                Offset(nodes[b].x * canvas.size.width, nodes[b].y * canvas.size.height),
                strokeWidth = 4f + s / 20f
            )
        }
    }
}
