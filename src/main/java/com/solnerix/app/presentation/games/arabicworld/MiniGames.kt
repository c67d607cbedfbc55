package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

// ───────────────────────── theme ─────────────────────────
val AwBg = Color(0xFF071226)
/**
 * Alpha 0xE6 (230/255, about 90%) lets the background show faintly through panels.
 */
val AwPanel = Color(0xE6101E3A)
val AwGold = Color(0xFFF2C14E)
val AwTeal = Color(0xFF16C7B7)
val AwRose = Color(0xFFE0435D)
val AwGreen = Color(0xFF2ECC71)
val AwInk = Color(0xFFEAF0FA)
val AwDim = Color(0xFF94A6C4)

// Top bar of a mini game: title and progress, combo streak, optional countdown and score.
@Composable
fun GameHud(title: String, sk: ScoreKeeper, progress: String, timeLeft: Float? = null) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(AwPanel)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weighted column takes the spare width, pushing the badges and score to the right
        // edge.
        Column(Modifier.weight(1f)) {
            Text(title, color = AwGold, fontSize = 13.sp, fontWeight = FontWeight.Black)
            Text(progress, color = AwDim, fontSize = 11.sp)
        }
        // A single correct answer is not a streak, so the badge appears only from a combo of 2.
        if (sk.combo >= 2) {
            // The "×2" tag appears whenever the multiplier is above 1.
            Text("🔥${sk.combo}${if (sk.multiplier > 1) " ×2" else ""}", color = Color(0xFFFFB347),
                fontWeight = FontWeight.Black, modifier = Modifier.padding(end = 10.dp))
        }
        if (timeLeft != null) {
            // toInt() truncates, so 5.9 seconds shows "⏱ 5". The rose colour applies below 6,
            // which is exactly when the shown number drops to 5 or less.
            Text("⏱ ${timeLeft.toInt()}", color = if (timeLeft < 6f) AwRose else AwInk,
                fontWeight = FontWeight.Black, modifier = Modifier.padding(end = 10.dp))
        }
        Text("${sk.score}", color = Color.White, fontWeight = FontWeight.Black, fontSize = 20.sp)
    }
}

@Composable
fun BigLetter(text: String, size: Int = 96, color: Color = Color.White) {
    Text(text, color = color, fontWeight = FontWeight.Bold, fontSize = size.sp, textAlign = TextAlign.Center)
}
