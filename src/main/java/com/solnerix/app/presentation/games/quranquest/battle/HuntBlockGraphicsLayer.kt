/*
 * Graphics-layer block that scales a block evenly by depth and drops it to 35% opacity when wrong
 * is true.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import androidx.compose.ui.graphics.GraphicsLayerScope

private class HuntBlockGraphicsLayer(
    private val depth: Float,
    private val wrong: Boolean,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        layer.scaleX = depth
        layer.scaleY = depth
        layer.alpha = if (wrong) 0.35f else 1f
    }
}
