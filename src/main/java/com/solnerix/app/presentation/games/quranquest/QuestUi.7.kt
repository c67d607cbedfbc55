package com.solnerix.app.presentation.games.quranquest

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

private val QGold = Color(0xFFF2C14E)
private val QInk = Color(0xFFEAF0FA)
private val QDim = Color(0xFF9AA8BF)

@Composable
fun QuestResultPanel(title: String, run: QuestRun, result: QuestResult, onDone: () -> Unit) {
    val appear = remember { Animatable(0f) }
    val xpAnim = remember { Animatable(0f) }
    // Pop the trophy in first, then count the XP up.
    LaunchedEffect(Unit) {
        appear.animateTo(1f, tween(500))
        // animateTo suspends until done, so the XP count starts only after the 500 ms pop
        // finishes. Keyed on Unit, this runs once while the panel stays shown and does not restart
        // if result changes.
        xpAnim.animateTo(result.xp.toFloat(), tween(900))
    }
    val inf = rememberInfiniteTransition(label = "r")
    // glow swings between 0.4 and 1 over 900 ms, then back the same way.
    val glow by inf.animateFloat(0.4f, 1f, infiniteRepeatable(tween(900), RepeatMode.Reverse), label = "g")
    // The border alpha is 0.4 + 0.4 × glow, so it pulses between 0.56 and 0.8 and never fades
    // fully.
    Column(
        Modifier.fillMaxWidth().padding(18.dp).qPanel(color = QGold.copy(alpha = 0.4f + 0.4f * glow)).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The emoji grows from 0 sp to 54 sp as appear goes from 0 to 1.
        Text(if (result.perfect) "💎" else "🏆", fontSize = (54 * appear.value).sp)
        GoldTitle(if (result.perfect) "PERFECT QUEST" else "QUEST COMPLETE", 24)
        Text(title, color = QInk, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
            ResultStat("Correct", "${run.correctCount}"); ResultStat("First try", "${run.firstTryCount}"); ResultStat("Mistakes", "${run.mistakes}")
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            // toInt truncates the animated value, so the shown XP climbs in whole steps and lands
            // on result.xp when the animation ends.
            RewardPill("⭐", "+${xpAnim.value.toInt()} XP", Color(0xFF7FDBFF))
            // The coin pill is hidden when no coins were earned.
            if (result.coins > 0) RewardPill("🪙", "+${result.coins}", QGold)
        }
        if (!result.firstTime) Text("Replay — XP only. Coins are for first completions.", color = QDim, fontSize = 12.sp)
        if (result.levelUp) LevelUpBanner(result.newLevel)
        result.achievements.forEach { ach ->
            Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color(0x22F2C14E)).padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(ach.emoji, fontSize = 22.sp); Spacer(Modifier.width(8.dp))
                Column(Modifier.weight(1f)) { Text("Achievement: ${ach.title}", color = QInk, fontSize = 14.sp, fontWeight = FontWeight.Bold); Text(ach.detail, color = QDim, fontSize = 12.sp) }
                Text("+${ach.coins} 🪙", color = QGold, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
        }
        QButton("Continue", Modifier.fillMaxWidth(), onClick = onDone)
    }
}
