/*
 * Draws a monthly progress ring on a Compose DrawScope. It draws a full mint circle as the track,
 * then a green arc on top whose sweep comes from the stats percent. Both arcs share one stroke
 * width, inset and size, so the progress arc lies exactly on the track.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

import com.solnerix.app.data.salah.MonthlyStats
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class MonthlyCardArcDraw(
    private val palette: SalahPalette,
    private val stats: MonthlyStats
) : Function1<DrawScope, Unit> {
    override fun invoke(ds: DrawScope) {
        val stroke = with(ds) { 8.dp.toPx() }
        // Inset by half the stroke so the ring stays inside the canvas.
        val inset = stroke / 2f
        // Each dimension shrinks by one full stroke, half on each side, which matches the inset.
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
        // Starts at the top (-90 degrees) and sweeps clockwise. Multiplying by 3.6 turns a percent
        // into degrees, so 25 sweeps 90 and 100 closes the ring.
        ds.drawArc(
            color = palette.green,
            startAngle = -90f,
            sweepAngle = stats.percent * 3.6f,
            useCenter = false,
            topLeft = tl,
            size = arcSize,
            style = Stroke(width = stroke, cap = StrokeCap.Round)
        )
    }
}
