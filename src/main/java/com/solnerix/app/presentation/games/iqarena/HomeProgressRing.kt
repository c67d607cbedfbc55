/*
 * Draw callback for a ring: a faint full-circle track first, then a cyan arc over it whose sweep
 * follows the store's level progress.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

// Canvas: track + progress sweep
class HomeProgressRing(private val s: IqStore) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        canvas.drawArc(Color(0x33FFFFFF), 0f, 360f, false, style = Stroke(6f))
        // The arc starts at -90 degrees, the top of the circle, so a levelProgress of 0.25 draws a
        // 90-degree quarter arc.
        canvas.drawArc(
            UCyan, -90f, 360f * s.levelProgress, false,
            style = Stroke(6f)
        )
    }
}
