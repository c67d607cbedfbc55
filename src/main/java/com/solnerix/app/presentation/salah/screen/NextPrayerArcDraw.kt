/*
 * Draws a progress ring for a 0-to-1 style fraction on a Compose DrawScope. A full mint circle
 * forms the track, and a gradient arc drawn over it sweeps fraction times a full turn. Both arcs
 * share the 7dp stroke, the half-stroke inset and the same size.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

import com.solnerix.app.presentation.salah.component.SalahPalette

internal class NextPrayerArcDraw(
    private val palette: SalahPalette,
    private val fraction: Float
) : Function1<DrawScope, Unit> {
    override fun invoke(ds: DrawScope) {
        val stroke = with(ds) { 7.dp.toPx() }
        // Inset by half the stroke so the ring stays inside the canvas.
        val inset = stroke / 2f
        // Shrinking by one stroke keeps the stroke, which is centred on the arc path, inside the
        // canvas.
        val arcSize = Size(ds.size.width - stroke, ds.size.height - stroke)
        val tl = Offset(inset, inset)
        ds.drawArc(
            color = palette.mint,
            startAngle = 0f,
            sweepAngle = 360f,
            useCenter = false,
            topLeft = tl,
            size = arcSize,
            style = Stroke(width = stroke)
        )
        // The gradient goes from green through a second color and back to green, so the colors
        // meet evenly where the circle closes. A fraction of 0.5 sweeps 180 degrees clockwise from
        // the top.
        ds.drawArc(
            brush = Brush.sweepGradient(listOf(palette.green, Color(0xFF3DD68C), palette.green)),
            startAngle = -90f,
            sweepAngle = fraction * 360f,
            useCenter = false,
            topLeft = tl,
            size = arcSize,
            style = Stroke(width = stroke, cap = StrokeCap.Round)
        )
    }
}
