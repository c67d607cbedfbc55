package com.solnerix.app.presentation.games.quranquest

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import kotlin.math.cos
import kotlin.math.sin

val QGold = Color(0xFFF2C14E)
private val QInk = Color(0xFFEAF0FA)

/** Compact pill with an arrow drawn along the given bearing, followed by the label and distance. */
@Composable
fun GuideArrow(bearing: Float, distance: Float, label: String) {
    Row(
        modifier =
            Modifier
                .clip(CircleShape)
                .background(Color(0xAA0B1324))
                .border(1.dp, QGold.copy(alpha = 0.5f), CircleShape)
                .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Canvas(Modifier.size(22.dp)) {
            val cx = size.width / 2
            val cy = size.height / 2
            // Subtracting 90 turns a compass bearing (0 = up, clockwise) into a canvas angle,
            // where 0 points right and y grows downward. Bearing 0 gives -90°, putting the tip at
            // (cx, cy - 0.45·width), straight up; bearing 90 points right.
            val rad = Math.toRadians((bearing - 90f).toDouble())
            val tip = Offset(cx + cos(rad).toFloat() * size.width * 0.45f, cy + sin(rad).toFloat() * size.width * 0.45f)
            // The wing points sit 140° either side of the tip direction, at a shorter radius (0.35
            // vs 0.45), so they fall behind the centre.
            val l = Math.toRadians((bearing - 90f + 140f).toDouble())
            val r = Math.toRadians((bearing - 90f - 140f).toDouble())
            val head =
                Path().apply {
                    moveTo(tip.x, tip.y)
                    lineTo(cx + cos(l).toFloat() * size.width * 0.35f, cy + sin(l).toFloat() * size.width * 0.35f)
                    // Going back through the centre notches the base, so the head is drawn as a
                    // chevron rather than a triangle.
                    lineTo(cx, cy)
                    lineTo(cx + cos(r).toFloat() * size.width * 0.35f, cy + sin(r).toFloat() * size.width * 0.35f)
                    close()
                }
            drawPath(head, QGold)
        }
        Spacer(Modifier.width(6.dp))
        // toInt() truncates toward zero, so 12.9 shows as "12 m".
        Text("$label · ${distance.toInt()} m", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = QInk)
    }
}
