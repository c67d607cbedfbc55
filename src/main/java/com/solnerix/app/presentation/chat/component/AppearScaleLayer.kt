package com.solnerix.app.presentation.chat.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Graphics layer that scales the actions overlay with [appear].
 */
private class AppearScaleLayer(
    private val appear: Animatable<Float, AnimationVector1D>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // Both axes use the same value. At 0.93 the alpha below is 0.5, and at 0.86 or lower it is
        // 0.
        scope.scaleX = appear.value
        scope.scaleY = appear.value
        // fade in while the scale goes from 0.86 to 1
        scope.alpha = ((appear.value - 0.86f) / 0.14f).coerceIn(0f, 1f)
    }
}
