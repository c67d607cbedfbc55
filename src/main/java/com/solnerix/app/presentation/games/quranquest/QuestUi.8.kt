package com.solnerix.app.presentation.games.quranquest

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

// --- Palette ---
private val QGold = Color(0xFFF2C14E)
private val QInk = Color(0xFFEAF0FA)
private val QDim = Color(0xFF9AA8BF)

@Composable
fun ResultStat(label: String, value: String) {
    // The value is drawn above its label and in a larger size.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = QInk, fontSize = 22.sp, fontWeight = FontWeight.Black)
        Text(label, color = QDim, fontSize = 11.sp)
    }
}

@Composable
fun RewardPill(emoji: String, text: String, color: Color) {
    // All three tints come from one color: a 16% fill, a 60% border and the full color for the
    // text.
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .background(color.copy(alpha = 0.16f))
            .border(1.dp, color.copy(alpha = 0.6f), CircleShape)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(emoji, fontSize = 16.sp)
        Spacer(Modifier.width(6.dp))
        Text(text, color = color, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
    }
}

@Composable
fun LevelUpBanner(level: Int) {
    // The pulse runs for as long as the banner stays in composition and restarts when the banner
    // is shown again.
    val inf = rememberInfiniteTransition(label = "lv")
    // Scale runs from 0.95 to 1.05 over 600 ms and back, so the 22 sp arrow swings between about
    // 20.9 sp and 23.1 sp.
    val s by inf.animateFloat(0.95f, 1.05f, infiniteRepeatable(tween(600), RepeatMode.Reverse), label = "s")
    // The gradient is dark, light, dark, so the brightest band sits behind the centred content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(
                Brush.horizontalGradient(listOf(Color(0xFF5C3F07), Color(0xFF9A6A0C), Color(0xFF5C3F07))),
            )
            .border(1.dp, QGold, RoundedCornerShape(16.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The arrow pulses with the infinite scale animation
        Text("⬆️", fontSize = (22 * s).sp)
        Spacer(Modifier.width(8.dp))
        Text(
            "LEVEL UP!  You are now level $level",
            color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Black,
        )
    }
}
