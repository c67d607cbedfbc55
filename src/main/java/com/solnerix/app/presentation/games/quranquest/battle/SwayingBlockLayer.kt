package com.solnerix.app.presentation.games.quranquest.battle

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.math.sin

private class SwayingBlockLayer(
    private val sway: State<Float>,
    private val index: Int,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(layer: GraphicsLayerScope) {
        // Blocks wobble side to side, each out of phase by its index.
        layer.rotationY = 25f * sin((sway.value + index).toDouble()).toFloat()
        // Camera distance scales with density, so the 25-degree tilt keeps the same perspective on
        // every screen.
        layer.cameraDistance = 10f * layer.density
    }
}
