/*
 * Node holding x and y as fractions of the canvas, a label and v.
 */
package com.solnerix.app.presentation.games.iqarena

data class KnowledgeTreeNode(val x: Float, val y: Float, val label: String, val v: Int) {
    override fun toString() = "N(x=$x, y=$y, label=$label, v=$v)"
}
