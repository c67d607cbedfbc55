/*
 * Defines the universe map nodes and the lab list, and builds the IQ Arena home screen from
 * vm.store. The screen has a level ring, a tappable universe map, today's mission card with a
 * claim button, and rows opening every lab, challenge and coaching mode. Each map node carries x
 * and y as fractions of the map size, plus a target string such as iq_lab/cog. Each lab key is the
 * same one used in the lab_<key> finished flag.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton
import com.solnerix.app.presentation.games.arabicworld.GameResult
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.offset

/** The universe map: each node opens one part of IQ Arena. */
val UniverseNodes = listOf(
    Node(0.5f, 0.16f, "🧠", "Cognitive Lab", "iq_lab/cog"),
    Node(0.2f, 0.42f, "🔬", "Science", "iq_play/science"),
    Node(0.8f, 0.42f, "🌌", "Astronomy", "iq_play/astronomy"),
    Node(0.5f, 0.6f, "🎤", "Knowledge Show", "iq_show"),
    Node(0.22f, 0.86f, "📖", "Read & Recall", "iq_recall"),
    Node(0.78f, 0.86f, "🌉", "Knowledge Bridge", "iq_bridge"),
)

/** The labs, keyed as iq_lab/{key}; each one counts for the Science Explorer badge once finished. */
val IqLabs = listOf(
    Triple("cog", "🧠", "Cognitive lab"),
    Triple("physics", "🎯", "Physics lab"),
    Triple("chem", "⚗️", "Chemistry lab"),
    Triple("bio", "🦠", "Biology lab"),
    Triple("space", "🚀", "Space lab"),
    Triple("math", "🔢", "Maths lab"),
)

/** IQ Arena / Knowledge Universe home: level, universe map, today's mission and every mode. */
@Composable
fun KnowledgeUniverseHome(onBack: () -> Unit, vm: IqViewModel = hiltViewModel()) {
    val store = vm.store
    // Read only for recomposition; the value itself is discarded.
    vm.tick
    val msg = remember { mutableStateOf("") }
    val spinner = rememberInfiniteTransition(label = "spin")
    // The angle runs from 0 to 360 over 8000 ms at constant speed and then restarts.
    val spin = spinner.animateFloat(0f, 360f, infiniteRepeatable(tween(8000, easing = LinearEasing)), label = "s")

    UScreen("🧠 KNOWLEDGE UNIVERSE", "Level ${store.level} · ${store.xp} XP · 🪙 ${store.coins}", onBack) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(56.dp), contentAlignment = Alignment.Center) {
                // Rebuilt only when the store instance changes.
                Canvas(Modifier.size(56.dp), onDraw = remember(store) { HomeProgressRing(store) })
                Text("${store.level}", color = Color.White, fontWeight = FontWeight.Black)
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text("Cognitive score ${store.cognitiveScore}", color = UInk, fontWeight = FontWeight.Bold)
                // Progress is a fraction truncated to a whole percent, e.g. 0.456 shows as 45%.
                Text("${(store.levelProgress * 100).toInt()}% to level ${store.level + 1}", color = UDim, fontSize = 12.sp)
            }
            AwButton("Profile", primary = false, onClick = OpenProfileAction)
        }
        // aspectRatio 1.1 makes the map's height its width divided by 1.1. maxWidth and maxHeight
        // from this box place the nodes.
        BoxWithConstraints(Modifier.fillMaxWidth().aspectRatio(1.1f).clip(RoundedCornerShape(22.dp)).background(Color(0xFF070524))) {
            // remember has no key, so the first UniverseMapCanvas is kept. It gets the spin State
            // rather than its value, so it can see the changing angle.
            Canvas(Modifier.matchParentSize(), onDraw = remember { UniverseMapCanvas(UniverseNodes, spin) })
            UniverseNodes.forEach { n ->
                Column(
                    Modifier.offset(maxWidth * n.x - 44.dp, maxHeight * n.y - 24.dp).width(88.dp)
                        .clickable(onClick = remember(n) { UniverseMapNodeClick(n) }),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(n.emoji, fontSize = 26.sp)
                    Text(n.label, color = UInk, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        UCard(UGold) {
            with(MissionCardContent(store)) { Content() }
            // Only unfinished tasks get a practice row, showing goal minus done, e.g. goal 5 with
            // 2 done shows 3 to go.
            store.mission().filter { it.done < it.goal }.forEach { t ->
                NavRow(t.cat.emoji, "Practise ${t.cat.label}", "${t.goal - t.done} to go", t.cat.ui, remember(t) { OpenPracticeAction(t) })
            }
            when {
                store.missionClaimed -> Text("✅ Mission claimed today", color = UGreen, fontWeight = FontWeight.Bold)
                store.missionDone -> AwButton("CLAIM +500 XP · +100 coins", Modifier.fillMaxWidth(), onClick = remember { ClaimMissionAction(store, vm, msg) })
                else -> Text("Finish every task to claim +500 XP · +100 coins.", color = UDim, fontSize = 12.sp)
            }
            // An empty message hides the line.
            if (msg.value.isNotEmpty()) Text(msg.value, color = UGreen, fontWeight = FontWeight.Black)
        }
        Text("LABS", color = UGold, fontWeight = FontWeight.Black)
        // Destructures each Triple into key, emoji and title; the key feeds both the finished flag
        // and OpenLabAction.
        IqLabs.forEach { (key, emoji, title) ->
            NavRow(emoji, title, if (store.flag("lab_$key")) "Finished ✓" else "Not finished yet", onClick = remember(key) { OpenLabAction(key) })
        }
        Text("CHALLENGES", color = UGold, fontWeight = FontWeight.Black)
        iqNavRows()
        NavRow("📖", "Read & Recall", "Read a hadith or story, answer from memory", onClick = OpenRecallAction)
        NavRow("🎤", "Knowledge Show", "Pick categories against the clock", onClick = OpenShowAction)
        NavRow("🌉", "Knowledge Bridge", "Muslim scholars meet modern science", onClick = OpenBridgeAction)
        // The subtitle switches to Done this week once store.gauntletDone is set.
        NavRow("🗓", "Weekly Gauntlet", if (store.gauntletDone) "Done this week" else "Six rounds · +800 XP once a week", UGold, OpenGauntletAction)
        NavRow("🏆", "Knowledge Tournament", "32 players · 5 knockout rounds", UGold, OpenTournamentAction)
        NavRow("⚔️", "Knowledge duel", "Battle a player in Quran Battle", URose, OpenQuranBattleAction)
        Text("COACHING", color = UGold, fontWeight = FontWeight.Black)
        NavRow("🤖", "AI Mentor", "Your strengths and what to practise", onClick = OpenMentorAction)
        NavRow("💬", "Ask the AI tutor", "A 15-minute plan from your scores", onClick = remember(store) { TutorLaunchAction(store) })
    }
}
