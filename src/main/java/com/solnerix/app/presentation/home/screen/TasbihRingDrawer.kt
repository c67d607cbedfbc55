/*
 * Draws a circular progress ring into a DrawScope: a faint full-circle track, then a gradient arc
 * whose sweep follows the progress state. Both arcs share stroke width, inset box and start angle,
 * so the arc sits exactly on the track.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

import com.solnerix.app.core.theme.deenGold
import com.solnerix.app.core.theme.deenGreen

internal class TasbihRingDrawer(
    private val progress: State<Float>,
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val strokePx = with(canvas) { 12.dp.toPx() }
        // Inset by half the stroke so the ring stays inside the canvas.
        val arcSize = Size(canvas.size.width - strokePx, canvas.size.height - strokePx)
        val arcTopLeft = Offset(strokePx / 2, strokePx / 2)
        // The track is drawn first so the progress arc paints over it.
        canvas.drawArc(
            color = deenGreen.copy(alpha = 0.12f),
            startAngle = -90f,
            sweepAngle = 360f,
            useCenter = false,
            topLeft = arcTopLeft,
            size = arcSize,
            style = Stroke(width = strokePx),
        )
        // Starts at twelve o'clock and sweeps clockwise; progress 0.25 gives 90°, ending at three
        // o'clock.
        canvas.drawArc(
            brush = Brush.sweepGradient(listOf(emerald, deenGold, emerald)),
            startAngle = -90f,
            sweepAngle = progress.tasbihProgress() * 360f,
            useCenter = false,
            topLeft = arcTopLeft,
            size = arcSize,
            style = Stroke(width = strokePx, cap = StrokeCap.Round),
        )
    }
}
