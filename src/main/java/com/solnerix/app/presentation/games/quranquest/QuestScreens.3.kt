package com.solnerix.app.presentation.games.quranquest

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

@Composable
private fun DailyCard(model: QuranQuestViewModel, onPlay: () -> Unit) {
    val store = model.store
    // Capped so the label never reads above "5/5" and the bar fraction below never exceeds 1; a
    // stored progress of 7 shows as 5/5 with a full bar.
    val progress = store.dailyProgress.coerceAtMost(5)
    // Holds the XP returned by claimDaily; it stays null, and no message shows, until Claim is
    // pressed.
    var claimedXp by remember { mutableStateOf<Int?>(null) }
    Column(modifier = Modifier.fillMaxWidth().qPanel().padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(if (store.isRamadan) "🌙" else "📅", fontSize = 22.sp)
            Spacer(Modifier.width(8.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(if (store.isRamadan) "Today's Ramadan Quest" else "Today's Quest", color = QInk, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
                Text("Answer 5 Quran questions correctly", color = QDim, fontSize = 12.sp)
            }
            Text("$progress/5", color = QGold, fontSize = 18.sp, fontWeight = FontWeight.Black)
        }
        // Progress bar
        Box(modifier = Modifier.fillMaxWidth().height(8.dp).clip(CircleShape).background(Color(0x22FFFFFF))) {
            // Fraction of the track to fill: progress 3 gives 3 / 5 = 0.6 of the width, and 0
            // leaves the bar empty.
            Box(Modifier.fillMaxWidth(progress / 5f).fillMaxHeight().clip(CircleShape).background(Brush.horizontalGradient(listOf(QGoldDeep, QGold))))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Reward: ⭐ +250 XP · 🪙 +100", color = QDim, fontSize = 12.sp, modifier = Modifier.weight(1f))
            // Claimed is checked before ready, so a day that was already claimed shows the check
            // mark even if it still counts as ready.
            when {
                store.dailyClaimed -> Text("✓ Claimed", color = QRight, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                store.dailyReady -> QButton("Claim", Modifier.width(110.dp), onClick = { claimedXp = model.claimDaily() })
                else -> QButton("Play", Modifier.width(110.dp), false, icon = Icons.Filled.PlayArrow, onClick = onPlay)
            }
        }
        // Any XP above the base 250 listed in the reward line is shown as a streak bonus.
        claimedXp?.let { xp ->
            Text("+$xp XP and +100 coins added!" + (if (xp > 250) "  🔥 Streak bonus!" else ""), color = QRight, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }
}
