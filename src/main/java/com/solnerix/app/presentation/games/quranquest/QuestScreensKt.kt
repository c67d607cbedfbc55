/*
 * Draws a pulsing round action button: an infinite transition yields a scale factor that sets the
 * diameter of a gradient-filled, bordered circle holding an icon and label, with a dark caption
 * pill underneath. Only the circle calls onClick.
 */
package com.solnerix.app.presentation.games.quranquest

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

// A pulsing circular button with a label inside and a caption below;
// its diameter follows the animated scale value.
@Composable
fun ActionButton(label: String, sub: String, icon: ImageVector, onClick: () -> Unit) {
    val t = rememberInfiniteTransition(label = "act")
    // The scale runs 0.92 to 1.06 over 700 ms, then back the same way, so one full pulse takes
    // 1400 ms; the diameter swings from 71.76dp up to 82.68dp.
    val p by t.animateFloat(0.92f, 1.06f, infiniteRepeatable(tween(700), RepeatMode.Reverse), label = "p")
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Since size changes each frame, the layout changes too, and the spacer and caption below
        // move with the circle. Clipping comes before background and clickable so the gradient and
        // click feedback stay inside the circle.
        Box(
            Modifier.size((78 * p).dp).clip(CircleShape)
                .background(Brush.radialGradient(listOf(Color(0xFFFFE08A), QGold, QGoldDeep)))
                .border(3.dp, Color(0xFFFFF1B8), CircleShape)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // A null content description leaves the icon without its own spoken label.
                Icon(icon, null, Modifier.size(26.dp), tint = Color(0xFF3E2A00))
                Text(label, color = Color(0xFF3E2A00), fontSize = 12.sp, fontWeight = FontWeight.Black)
            }
        }
        Spacer(Modifier.height(4.dp))
        // Clip and background come before padding, so the padding sits inside the translucent
        // rounded pill around the caption.
        Text(sub, Modifier.clip(RoundedCornerShape(8.dp)).background(Color(0xAA000000))
            .padding(horizontal = 8.dp, vertical = 3.dp), color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}
