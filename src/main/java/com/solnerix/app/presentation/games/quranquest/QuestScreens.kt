package com.solnerix.app.presentation.games.quranquest

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.AppNavigator
import com.solnerix.app.util.rememberIsResumed
import kotlinx.coroutines.delay

private val Bg = Color(0xFF070D1A)

/**
 * Does nothing when no navigation controller is set.
 */
private fun go(route: String) {
    AppNavigator.controller?.navigate(route)
}

@Composable
fun QuranQuestHome(
    onBack: () -> Unit,
    vm: QuranQuestViewModel = hiltViewModel(),
) {
    val store = vm.store
    // Read so the hub recomposes on every tick
    vm.tick
    val isResumed by rememberIsResumed()
    // Refresh whenever the screen is resumed
    LaunchedEffect(isResumed) { if (isResumed) vm.touch() }
    // Plain `remember`, not saveable, so the tab, the open daily run, its result and the toast
    // reset when the activity is recreated.
    var tab by remember { mutableStateOf(HubTab.ACHIEVEMENTS) }
    var dailyRun by remember { mutableStateOf<QuestRun?>(null) }
    var dailyResult by remember { mutableStateOf<QuestResult?>(null) }
    var toast by remember { mutableStateOf<String?>(null) }
    val toastText = toast
    // Keyed on the captured text, so a different message restarts the 2.5 s timer. Setting the
    // same text again while it is still shown keeps the running timer, so it clears earlier than
    // 2.5 s after the second set.
    LaunchedEffect(toastText) { if (toast != null) { delay(2500); toast = null } }

    Box(modifier = Modifier.fillMaxSize().background(Bg)) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        ) {
            HubHeader(onBack, store)
            Column(modifier = Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // Read fresh on each recomposition. The `vm.tick` read above makes sure that
                // happens on every tick.
                val zone = vm.currentZone
                // 2-player battle entry
                Row(
                    modifier = Modifier.fillMaxWidth().height(96.dp)
                        .clip(RoundedCornerShape(22.dp))
                        .background(Brush.horizontalGradient(listOf(Color(0xFF0B6E3A), Color(0xFF1E4FA0), Color(0xFF7A0F46))))
                        .border(1.5.dp, QGold, RoundedCornerShape(22.dp))
                        .clickable { go("quran_quest_battle") }
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("\u2694\ufe0f", fontSize = 40.sp)
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text("2-PLAYER BATTLE", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black)
                        Text("Real players \u00b7 friends \u00b7 ranked \u00b7 5 different rounds",
                            color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
                    }
                    Icon(Icons.Filled.ChevronRight, null, modifier = Modifier.size(32.dp), tint = Color.White)
                }
                Text("SOLO ADVENTURE", color = QDim, fontSize = 12.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
                Row(
                    modifier = Modifier.fillMaxWidth().height(86.dp)
                        .clip(RoundedCornerShape(22.dp))
                        .background(Brush.horizontalGradient(listOf(Color(0xFF9A6A0C), QGold, Color(0xFFFFE08A))))
                        .clickable { go("quran_quest_world/" + zone.index) }
                        .padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(zone.emoji, fontSize = 38.sp)
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text("CONTINUE ADVENTURE", color = Color(0xFF3E2A00), fontSize = 18.sp, fontWeight = FontWeight.Black)
                        Text(
                            "${zone.name} \u00b7 ${store.doneIn(zone)}/${zone.npcs.size} quests" +
                                (if (store.gatePassed(zone.index)) " \u00b7 cleared" else ""),
                            color = Color(0xFF5C3F07), fontSize = 13.sp, fontWeight = FontWeight.Bold,
                        )
                    }
                    Icon(Icons.Filled.PlayCircle, null, modifier = Modifier.size(40.dp), tint = Color(0xFF3E2A00))
                }
                QButton("World Map", Modifier.fillMaxWidth(), false, icon = Icons.Filled.Map) { go("quran_quest_map") }
                DailyCard(vm) {
                    // Each tap builds a fresh `QuestRun` from `vm.dailyQuest()`. Its callback
                    // calls `vm.touch()` so the hub state can refresh.
                    dailyRun = QuestRun(vm.dailyQuest()) { vm.touch() }
                    // Clear any earlier result. Otherwise the new run would open straight onto the
                    // previous run's result panel.
                    dailyResult = null
                }
                StreakCard(store)
                // Tabs
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp)).background(Color(0x14FFFFFF)).padding(4.dp),
                ) {
                    HubTab.entries.forEach { t ->
                        val sel = tab == t
                        Box(
                            modifier = Modifier.weight(1f).height(40.dp).clip(RoundedCornerShape(12.dp))
                                .background(if (sel) QGold else Color.Transparent)
                                .clickable { tab = t },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(t.label, color = if (sel) Color(0xFF3E2A00) else QDim, fontSize = 14.sp,
                                fontWeight = FontWeight.Bold)
                        }
                    }
                }
                when (tab) {
                    // Claimed state is looked up per achievement on each recomposition, not
                    // cached.
                    HubTab.ACHIEVEMENTS -> store.achievements().forEach { a ->
                        AchievementRow(a, store.isClaimed(a.id))
                    }
                    HubTab.SHOP -> ShopPanel(vm) { toast = it }
                    HubTab.STATS -> StatsPanel(store)
                }
                Column(
                    modifier = Modifier.fillMaxWidth().qPanel(RoundedCornerShape(16.dp), Color(0x33FFFFFF)).padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text("HOW TO PLAY", color = QGold, fontSize = 12.sp, fontWeight = FontWeight.Black)
                    listOf(
                        "Walk with the joystick, drag anywhere else to look around.",
                        "Golden gems mark people with a quest. Walk up and tap TALK.",
                        "Wrong answer? You get a hint and try again \u2014 no lives, no penalty.",
                        "Finish every quest in a zone to open its Knowledge Gate (8/10 to pass).",
                        "Coins buy robes, titles and trails only \u2014 never knowledge.",
                    ).forEach { line ->
                        Text("\u2022 $line", color = QDim, fontSize = 12.sp, lineHeight = 17.sp)
                    }
                }
                // Adds the navigation bar inset plus 12 dp, so the last card is not hidden behind
                // the system bar.
                Spacer(Modifier.navigationBarsPadding().height(12.dp))
            }
        }

        // The overlay sits inside the outer Box after the scrolling column, so it draws above the
        // hub.
        dailyRun?.let { run ->
            // Dim backdrop over the hub while the daily quest is open
            Box(
                modifier = Modifier.fillMaxSize().background(Color(0xCC000000))
                    .clickable(enabled = false) {},
                contentAlignment = Alignment.Center,
            ) {
                val res = dailyResult
                if (res != null) {
                    QuestResultPanel(run.quest.title, run, res) { dailyRun = null; dailyResult = null }
                } else if (run.finished) {
                    // Score the finished run once
                    LaunchedEffect(run) { dailyResult = vm.finishQuest(run, false) }
                } else {
                    Box(modifier = Modifier.statusBarsPadding(), contentAlignment = Alignment.TopStart) {
                        // Closing from the challenge panel drops the run without calling
                        // `finishQuest`, so no result is recorded.
                        ChallengePanel(run) { dailyRun = null }
                    }
                }
            }
        }

        AnimatedVisibility(
            visible = toast != null,
            modifier = Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(20.dp),
            enter = fadeIn() + slideInVertically(), exit = fadeOut(),
        ) {
            // During the fade-out `toast` is already null, so this renders an empty string while
            // the exit animation plays.
            Text(
                toast ?: "",
                modifier = Modifier.clip(RoundedCornerShape(14.dp)).background(Color(0xEE1B2B45))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold,
            )
        }
    }
}
