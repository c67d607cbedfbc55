/*
 * Draw callback for the versus intro divider: a 5-pixel slanted line shaded Cyan, then white, then
 * Magenta from top to bottom.
 */
package com.solnerix.app.presentation.games.archery.online

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

internal object VsIntroLineDraw : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        // The endpoints are fractions of the width, so the slant scales with the canvas; at 400
        // pixels wide the line runs from x=224 at the top to x=176 at the bottom.
        canvas.drawLine(
            brush = Brush.verticalGradient(listOf(Cyan, Color.White, Magenta)),
            start = Offset(canvas.size.width * 0.56f, 0f),
            end = Offset(canvas.size.width * 0.44f, canvas.size.height),
            strokeWidth = 5f,
        )
    }
}
