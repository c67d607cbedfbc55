/*
 * Scales an item by its depth and swings it up to 25 degrees around the vertical axis; adding the
 * index to the shared time gives each item its own phase.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.math.sin

private class FindLetterGameLayer(
    private val depth: Float,
    private val time: State<Float>,
    private val index: Int,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.scaleX = depth; graphicsLayer.scaleY = depth
        graphicsLayer.rotationY = sin(time.value + index) * 25f
        // Camera distance is scaled by density so the perspective looks alike across screens.
        graphicsLayer.cameraDistance = 10f * graphicsLayer.density
    }
}
