/*
 * Draw callback that strokes a 5-pixel circle with a sweep gradient running Cyan, Magenta,
 * transparent and back to Cyan, so part of the ring fades out.
 */
package com.solnerix.app.presentation.games.archery.online

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

internal object PlayerRingDraw : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        // With the default center and radius, the circle is centred and sized to the smaller side
        // of the canvas.
        canvas.drawCircle(
            brush = Brush.sweepGradient(listOf(Cyan, Magenta, Color.Transparent, Cyan)),
            style = Stroke(width = 5f),
        )
    }
}
