/*
 * Draws a circular progress ring: a full mint track first, then a green arc for pct over it.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class ProgressRingDrawer(
    private val palette: SalahPalette,
    private val pct: Int,
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val stroke = with(canvas) { 9.dp.toPx() }
        // The stroke is centred on the arc path, so insetting by half its width and shrinking the
        // size by one full width keeps the whole ring inside the canvas.
        val inset = stroke / 2
        val arcSize =
            Size(
                canvas.size.width - stroke,
                canvas.size.height - stroke,
            )
        canvas.drawArc(
            color = palette.mint,
            startAngle = 0f,
            sweepAngle = 360f,
            useCenter = false,
            topLeft = Offset(inset, inset),
            size = arcSize,
            style = Stroke(width = stroke),
        )
        canvas.drawArc(
            color = palette.green,
            startAngle = -90f,
            sweepAngle = pct * 3.6f,
            useCenter = false,
            topLeft = Offset(inset, inset),
            size = arcSize,
            style = Stroke(width = stroke, cap = StrokeCap.Round),
        )
    }
}
