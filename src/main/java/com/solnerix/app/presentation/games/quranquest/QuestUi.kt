package com.solnerix.app.presentation.games.quranquest

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

val QGold = Color(0xFFF2C14E)
val QGoldDeep = Color(0xFFB0760E)
val QEmerald = Color(0xFF1B7A4D)
val QNight = Color(0xFF0B1324)
/**
 * Alpha 0xF0 is 240/255, about 94% opaque.
 */
val QPanel = Color(0xF0101A2C)
val QInk = Color(0xFFEAF0FA)
val QDim = Color(0xFF9AA8BF)
val QRight = Color(0xFF2ECC71)
val QWrong = Color(0xFFE0435D)

/**
 * Clip runs before background so the gradient follows the rounded corners; the border reuses the
 * same shape to line up with it.
 */
fun Modifier.qPanel(shape: RoundedCornerShape = RoundedCornerShape(22.dp), edge: Color = QGold.copy(alpha = .45f)): Modifier =
    this.clip(shape)
        .background(Brush.verticalGradient(listOf(Color(0xF2152238), Color(0xF20D1626))))
        .border(1.dp, edge, shape)

@Composable
fun GoldTitle(text: String, size: Int = 22) {
    Text(text, style = TextStyle(
        brush = Brush.verticalGradient(listOf(Color(0xFFFFF1B8), QGold, QGoldDeep)),
        fontSize = size.sp, fontWeight = FontWeight.Black, shadow = Shadow(Color(0x88000000), blurRadius = 8f)
    ))
}

@Composable
fun QButton(text: String, modifier: Modifier = Modifier, primary: Boolean = true, enabled: Boolean = true, icon: androidx.compose.ui.graphics.vector.ImageVector? = null, onClick: () -> Unit) {
    // The disabled check runs first, so a disabled primary button gets the grey fill rather than
    // the gold one.
    val bg = when {
        !enabled -> Brush.verticalGradient(listOf(Color(0xFF2A3346), Color(0xFF222A3A)))
        primary -> Brush.verticalGradient(listOf(Color(0xFFFFDD7A), Color(0xFFE09A1E)))
        else -> Brush.verticalGradient(listOf(Color(0xFF233552), Color(0xFF18263D)))
    }
    val border = if (primary && enabled) Color(0xFFFFEDB0) else Color(0x33FFFFFF)
    // Clip comes before background and clickable so the fill and the touch ripple stay inside the
    // rounded shape, and padding comes after clickable so the whole 52dp row is tappable.
    Row(modifier.height(52.dp).clip(RoundedCornerShape(16.dp)).background(bg).border(1.dp, border, RoundedCornerShape(16.dp))
        .clickable(enabled, onClick = onClick).padding(horizontal = 16.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        if (icon != null) { Icon(icon, null, modifier = Modifier.size(20.dp), tint = if (primary && enabled) Color(0xFF3E2A00) else QInk); Spacer(Modifier.width(8.dp)) }
        // Dark text sits on the gold fill only when the button is enabled and primary; disabled
        // buttons fall through to QDim.
        Text(text, color = if (primary && enabled) Color(0xFF3E2A00) else if (enabled) QInk else QDim, fontWeight = FontWeight.ExtraBold, fontSize = 16.sp)
    }
}

@Composable
fun Chip(text: String, color: Color) {
    Text(text, modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(color.copy(alpha = .16f))
        .border(1.dp, color.copy(alpha = .4f), RoundedCornerShape(8.dp)).padding(horizontal = 8.dp, vertical = 3.dp),
        color = color, fontSize = 11.sp, fontWeight = FontWeight.Bold)
}

/**
 * EASY and HARD reuse the answer colours QRight and QWrong.
 */
fun difficultyColor(d: Difficulty) = when (d) { Difficulty.EASY -> QRight; Difficulty.MEDIUM -> Color(0xFFF39C12); Difficulty.HARD -> QWrong }
