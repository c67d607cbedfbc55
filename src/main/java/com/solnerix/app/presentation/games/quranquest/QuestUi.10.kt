package com.solnerix.app.presentation.games.quranquest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

private val QGold = Color(0xFFF2C14E)
private val QInk = Color(0xFFEAF0FA)
private val QDim = Color(0xFF9AA8BF)
private val QWrong = Color(0xFFE0435D)

// Panel that reports the result of a gate quiz, with its reward pills and buttons.
@Composable
fun GateResultPanel(
    zone: Zone,
    score: Int,
    passed: Boolean,
    firstPass: Boolean,
    nextZone: Zone?,
    levelUp: Int?,
    onDone: () -> Unit,
    onRetry: () -> Unit
) {
    // The 18dp padding before qPanel is margin outside the border, and the 20dp after it is inset
    // inside. The border is gold on a pass, or the wrong colour at 70% alpha on a fail.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(18.dp)
            .qPanel(border = if (passed) QGold else QWrong.copy(0.7f))
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(if (passed) "🕌" else "📖", fontSize = 54.sp)
        GoldTitle(if (passed) "GATE OPENED" else "NOT YET", size = 26)
        Text(
            "$score / 10 correct",
            color = QInk, fontSize = 20.sp, fontWeight = FontWeight.Black
        )

        if (passed) {
            // Reward pills show only on the first pass, so replaying a cleared gate shows no
            // rewards.
            if (firstPass) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    RewardPill("⭐", "+400 XP", Color(0xFF7FDBFF))
                    RewardPill("🪙", "+150", QGold)
                }
            }
            // A null nextZone means every zone is cleared. The level note appears only when
            // minLevel is above 1.
            Text(
                if (nextZone != null)
                    "New region unlocked: ${nextZone.emoji} ${nextZone.name}" +
                        (if (nextZone.minLevel > 1) " (needs level ${nextZone.minLevel})" else "")
                else
                    "You have cleared every zone of Quran Quest. MashaAllah!",
                color = QGold, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        } else {
            // The 8 here is only text; passed comes from the caller.
            Text(
                "You need 8. Replay the quests in ${zone.name} to " +
                    "revise, then try again — there's no penalty.",
                color = QDim, fontSize = 13.sp, textAlign = TextAlign.Center
            )
        }
        // This shows whether the gate passed or failed.
        if (levelUp != null) LevelUpBanner(levelUp)

        // Both buttons weigh 1f, so on a fail they split the row evenly.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            if (!passed) {
                QButton("Try again", Modifier.weight(1f), false, onClick = onRetry)
            }
            QButton(
                if (passed && nextZone != null) "To the map" else "Continue",
                modifier = Modifier.weight(1f), onClick = onDone
            )
        }
    }
}
