package com.solnerix.app.presentation.games.quranquest

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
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
import kotlinx.coroutines.delay

/** Warm pixel-parchment palette — the RPG look. */
private val QGold = Color(0xFFF2C14E)
private val QInk = Color(0xFFEAF0FA)
private val QDim = Color(0xFF9AA8BF)
private val QRight = Color(0xFF2ECC71)

/**
 * NPC dialogue + quest briefing. The NPC greets you with a tap-to-skip typewriter
 * line, then reveals the quest card (title, description, XP/coins/perfect reward).
 */
@Composable
fun NpcDialog(
    npc: Npc,
    done: Boolean,
    perfect: Boolean,
    onClose: () -> Unit,
    onStart: () -> Unit,
) {
    // 0 = greeting, 1 = quest briefing (tapping the greeting advances).
    var step by remember(npc.id) { mutableIntStateOf(0) }
    val quest = npc.quest
    // Once step is 1, this holds the lore rather than the greeting. Step is remembered per npc.id,
    // so opening another NPC starts again at the greeting.
    val greeting = if (step == 0) npc.greeting else npc.lore
    // Typewriter reveal for the current line; tap skips to the full text.
    var shown by remember(greeting) { mutableIntStateOf(0) }
    // Keyed on the line, so switching from greeting to lore restarts the reveal, and the remember
    // above resets shown to 0. At 18 ms per character a 100-character line takes about 1.8 s. A
    // tap that sets shown to the full length ends the loop at its next check.
    LaunchedEffect(greeting) {
        while (shown < greeting.length) {
            delay(18)
            shown++
        }
    }

    Column(
        Modifier
            .fillMaxWidth()
            .padding(14.dp)
            .qPanel()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .size(52.dp)
                    .clip(CircleShape)
                    .background(
                        Brush.radialGradient(listOf(Color(npc.robe), Color(0xFF0D1626))),
                    )
                    .border(2.dp, QGold, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The avatar shows the first letter of the name. An empty name gives an empty
                // avatar and does not throw.
                Text(
                    npc.name.take(1),
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Black,
                )
            }
            Spacer(Modifier.width(12.dp))
            // The weight takes up the spare width, which pins the close icon to the right edge.
            Column(Modifier.weight(1f)) {
                Text(npc.name, color = QInk, fontSize = 17.sp, fontWeight = FontWeight.ExtraBold)
                Text(npc.role.label, color = QGold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
            Icon(
                Icons.Filled.Close,
                contentDescription = "Close",
                tint = QDim,
                modifier = Modifier.size(26.dp).clickable(onClick = onClose),
            )
        }

        // The NPC speaks (a dim quote bubble).
        Text(
            "“" + greeting.take(shown) + "”",
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(Color(0x22FFFFFF))
                .clickable {
                    // The first tap finishes the current line and a second tap moves from greeting
                    // to briefing. On the briefing step a tap can only finish the lore text.
                    if (shown < greeting.length) shown = greeting.length
                    else if (step == 0) step = 1
                }
                .padding(12.dp),
            color = QInk,
            fontSize = 15.sp,
            lineHeight = 21.sp,
        )

        if (step == 0) {
            // This skips straight to the briefing even while the greeting is still typing.
            QButton("Wa alaikum assalam  ›", Modifier.fillMaxWidth(), false) { step = 1 }
        } else {
            // The quest briefing.
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0x1AF2C14E))
                    .border(1.dp, QGold.copy(alpha = 0.35f), RoundedCornerShape(16.dp))
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("📜", fontSize = 18.sp)
                    Spacer(Modifier.width(6.dp))
                    Text(
                        quest.title,
                        modifier = Modifier.weight(1f),
                        color = QInk,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                    // The badge appears only for a finished quest, and perfect decides which label
                    // it shows.
                    if (done) {
                        Text(
                            if (perfect) "💎 Perfect" else "✓ Done",
                            color = QRight,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
                Text(quest.description, color = QDim, fontSize = 13.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    Chip("${quest.kind.emoji} ${quest.kind.label}", QGold)
                    Chip(quest.difficulty.label, difficultyColor(quest.difficulty))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    // A finished quest replays for a flat 50 XP and no coins, whatever the quest's
                    // own xp and coins are.
                    Text(
                        "⭐ +${if (done) 50 else quest.xp} XP",
                        color = QInk,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        "🪙 +${if (done) 0 else quest.coins}",
                        color = QGold,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // The perfect bonus is always shown as a fixed 200 and does not come from the
                    // quest.
                    Text(
                        "💎 Perfect +200",
                        color = Color(0xFF7FDBFF),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                QButton("Later", Modifier.weight(1f), false, onClick = onClose)
                // With weights of 1 and 1.4, this button gets about 58% of the row's width.
                QButton(
                    if (done) "Replay" else "Start Quest",
                    Modifier.weight(1.4f),
                    icon = Icons.Filled.PlayArrow,
                    onClick = onStart,
                )
            }
        }
    }
}
