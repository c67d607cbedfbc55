package com.solnerix.app.presentation.games.quranquest

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.rememberIsResumed

// World map: header, the zone cards from last to first, dashed paths between them and the start marker.
@Composable
fun QuranQuestMap(onBack: () -> Unit, vm: QuranQuestViewModel = hiltViewModel()) {
    val store = vm.store; val tick = vm.tick
    val resumed by rememberIsResumed()
    // This runs whenever resumed changes and calls touch only on the change to true, so it also
    // fires on first display if already resumed.
    LaunchedEffect(resumed) { if (resumed) vm.touch() }
    val inf = rememberInfiniteTransition("map")
    // Alpha swings from 0.4 to 1 over 1000 ms and back, driving the current zone's border.
    val pulse by inf.animateFloat(0.4f, 1f, infiniteRepeatable(tween(1000), RepeatMode.Reverse), "g")

    Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color(0xFF13234A), Color(0xFF2B2A4A), Color(0xFF4A3A2A), Color(0xFF1B3A2A))))) {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            Row(Modifier.fillMaxWidth().padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(40.dp).clip(CircleShape).background(Color(0x44000000)).clickable(onClick = onBack), contentAlignment = Alignment.Center) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White) }
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) { GoldTitle("WORLD MAP", 22); Text("Level ${store.level} · ${store.zonesCleared}/5 zones cleared", color = qDim, fontSize = 12.sp) }
            }
            // The scroll state starts at Int.MAX_VALUE, which is clamped to the real maximum once
            // laid out, so the map opens scrolled to the bottom where START and the first zone
            // sit.
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState(Int.MAX_VALUE)).padding(horizontal = 16.dp)) {
                val zones = QuestWorlds.zones
                // Zones are drawn in reverse, so the last zone is at the top and zone index 0 ends
                // up just above START.
                for ((pos, zone) in zones.reversed().withIndex()) {
                    val unlocked = store.zoneUnlocked(zone)
                    val passed = store.gatePassed(zone.index)
                    // This is the zone in progress: unlocked but gate not yet passed. It gets the
                    // thicker, pulsing gold border.
                    val cur = unlocked && !passed
                    // The side alternates on zone.index rather than the drawn position, so each
                    // zone keeps its side whatever order the list is drawn in.
                    val left = zone.index % 2 == 0
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (left) Arrangement.Start else Arrangement.End, verticalAlignment = Alignment.Top) {
                        val corner: Dp = 22.dp
                        // The card takes 78% of the width on its side and accepts taps only when
                        // unlocked. Border colour is gold for the current zone, faint white for
                        // locked zones and green once the gate is passed.
                        Column(Modifier.fillMaxWidth(0.78f).clip(RoundedCornerShape(corner)).background(
                            if (unlocked) Brush.verticalGradient(listOf(Color(zone.accent).copy(alpha = 0.55f), Color(0xEE0D1626)))
                            else Brush.verticalGradient(listOf(Color(0x66101418), Color(0xAA0A0E14)))
                        ).border(if (cur) 2.dp else 1.dp, when { cur -> qGold.copy(alpha = pulse); !passed -> Color(0x33FFFFFF); else -> qRight.copy(alpha = 0.6f) }, RoundedCornerShape(corner)).clickable(enabled = unlocked) { go("quran_quest_world/${zone.index}") }.padding(14.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(zone.emoji, fontSize = 34.sp, modifier = Modifier.alpha(if (unlocked) 1f else 0.35f)); Spacer(Modifier.width(10.dp))
                                Column(Modifier.weight(1f)) {
                                    Text("ZONE ${zone.index + 1} · ${zone.level.uppercase()}", color = if (unlocked) qGold else qDim, fontSize = 10.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
                                    Text(zone.name, color = if (unlocked) Color.White else qDim, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
                                }
                                // Passed wins over locked, and play shows only for the unlocked
                                // zone that is not yet passed.
                                if (passed) Icon(Icons.Filled.Verified, null, tint = qRight) else if (!unlocked) Icon(Icons.Filled.Lock, null, tint = qDim) else Icon(Icons.Filled.PlayCircle, null, tint = qGold)
                            }
                            Text(zone.topics.joinToString(" · "), color = if (unlocked) qInk.copy(alpha = 0.8f) else qDim.copy(alpha = 0.6f), fontSize = 12.sp, modifier = Modifier.padding(top = 6.dp))
                            if (unlocked) {
                                Spacer(Modifier.height(8.dp))
                                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                                    // There is one equal-width segment per NPC quest plus one for
                                    // the gate, so 3 NPCs give 4 segments.
                                    for (npc in zone.npcs) Box(Modifier.weight(1f).height(6.dp).clip(CircleShape).background(if (store.isDone(npc.quest.id)) qGold else Color(0x33FFFFFF)))
                                    Box(Modifier.weight(1f).height(6.dp).clip(CircleShape).background(if (passed) qRight else Color(0x33FFFFFF)))
                                }
                                // This reads, for example, "2/3 quests · Gate open!" or "3/3
                                // quests · Gate passed (best 8/10)".
                                val key = store.doneIn(zone).toString() + "/" + zone.npcs.size + " quests · Gate " +
                                    (if (passed) "passed (best " + store.gateBest(zone.index).toString() + "/10)" else if (store.gateOpen(zone)) "open!" else "locked")
                                Text(key, color = qDim, fontSize = 11.sp, modifier = Modifier.padding(top = 4.dp))
                            } else {
                                val parts = ArrayList<String>()
                                // getOrNull returns null for zone 0, so the first zone never shows
                                // a previous-gate requirement.
                                val prev = QuestWorlds.zones.getOrNull(zone.index - 1)
                                if (prev != null && !store.gatePassed(prev.index)) parts.add("🔒 Pass the ${prev.name} Gate")
                                // Both requirements can apply at once and are joined with " · ".
                                if (store.level < zone.minLevel) parts.add("Reach level ${zone.minLevel}")
                                Text(parts.joinToString(" · "), color = qGold.copy(alpha = 0.8f), fontSize = 12.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp))
                            }
                        }
                    }
                    // A connector goes below every card except the bottom one (zone 0), which is
                    // followed by START instead.
                    if (pos < zones.lastIndex) {
                        Canvas(Modifier.fillMaxWidth().height(46.dp)) {
                            // The curve starts under the current card's side (30% for left, 70%
                            // for right) and ends on the opposite side, where the card below sits
                            // because the indices alternate.
                            val x1 = if (left) size.width * 0.3f else size.width * 0.7f
                            val x2 = if (left) size.width * 0.7f else size.width * 0.3f
                            val path = Path().apply { moveTo(x1, 0f); cubicTo(x1, size.height * 0.6f, x2, size.height * 0.4f, x2, size.height) }
                            drawPath(path, qGold.copy(alpha = 0.6f), style = Stroke(width = 4f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 12f))))
                        }
                    }
                }
                Spacer(Modifier.height(10.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                    Text("🏠 START", color = qGold, fontSize = 14.sp, fontWeight = FontWeight.Black, modifier = Modifier.clip(CircleShape).background(Color(0x44000000)).padding(horizontal = 18.dp, vertical = 8.dp))
                }
                // The navigation bar inset is added to this spacer so START is not hidden behind
                // the system bar.
                Spacer(Modifier.navigationBarsPadding().height(20.dp))
            }
        }
    }
}
