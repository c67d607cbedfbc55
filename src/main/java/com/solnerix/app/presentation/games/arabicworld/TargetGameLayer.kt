/*
 * Swings a target up to 30 degrees around the vertical axis, with each index offset in phase;
 * camera distance follows density.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.math.sin

private class TargetGameLayer(
    private val sway: State<Float>,
    private val index: Int,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.rotationY = sin(sway.value + index) * 30f
        graphicsLayer.cameraDistance = 10f * graphicsLayer.density
    }
}
