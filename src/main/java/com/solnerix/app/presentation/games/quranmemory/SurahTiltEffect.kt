package com.solnerix.app.presentation.games.quranmemory

import androidx.compose.ui.graphics.GraphicsLayerScope
import kotlin.math.abs

/** Rotates a card around its Y axis and shrinks it in proportion to [d], both clamped. */
internal class SurahTiltEffect(private val d: Float) : (GraphicsLayerScope) -> Unit {
    override fun invoke(p1: GraphicsLayerScope) {
        // With d = 0.5 the card turns -19° and scales to 0.91; rotation caps near |d| 1.05, scale
        // floors at 0.8.
        p1.rotationY = (d * -38f).coerceIn(-40f, 40f)
        p1.cameraDistance = 14f * p1.density
        val s = 1f - (abs(d) * 0.18f).coerceAtMost(0.2f)
        p1.scaleX = s; p1.scaleY = s
    }
}
