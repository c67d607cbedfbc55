package com.solnerix.app.presentation.games.quranquest

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

private val QRight = Color(0xFF2ECC71)
private val QWrong = Color(0xFFE0435D)

/**
 * Simple wrapping layout: items are placed two per row, rows stacked in a column.
 */
@Composable
private fun <T> FlowRowCompat(items: List<T>, content: @Composable (T) -> Unit) {
    // Pairs up items two per row.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // An odd count leaves a single item in the last row.
        items.chunked(2).forEach { rowItems ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                rowItems.forEach { content(it) }
            }
        }
    }
}

@Composable
private fun TimerRing(left: Float, total: Float) {
    // Clamps to 0..1 so a negative or over-full left never draws past the ring. With left 7.5 and
    // total 30, frac is 0.25.
    val frac = (left / total).coerceIn(0f, 1f)
    // Each bound is strict, so exactly 0.25 already shows the wrong colour.
    val color = when { frac > .5f -> QRight; frac > .25f -> Color(0xFFF39C12); else -> QWrong }
    Box(Modifier.size(44.dp), contentAlignment = Alignment.Center) {
        Canvas(Modifier.fillMaxSize()) {
            drawArc(
                color = Color(0x22FFFFFF), startAngle = 0f, sweepAngle = 360f,
                useCenter = false, style = Stroke(5f),
            )
            // Starts at the top (-90°) and sweeps clockwise; frac 0.5 gives 180°.
            drawArc(
                color = color, startAngle = -90f, sweepAngle = 360f * frac,
                useCenter = false, style = Stroke(5f, cap = StrokeCap.Round),
            )
        }
        // toInt truncates, so 2.9 seconds shows 2; negatives show 0.
        Text(left.toInt().coerceAtLeast(0).toString(), color = color, fontSize = 14.sp, fontWeight = FontWeight.Black)
    }
}
