/*
 * Builds the Compose screens of the quest game: a scrolling hub, a world map of zones and a 3D
 * world screen for one zone. All three take their numbers from the view model's store and read
 * `vm.tick` so that store changes make them recompose; they move between screens through `go` with
 * routes such as "quran_quest_world/<index>" and "quran_quest_map". On the world screen a frame
 * loop advances a `QuestWorld` and hands its snapshot to a GL renderer inside a `GLSurfaceView`,
 * while a joystick writes the movement input. A single `overlay` state drives everything else:
 * which sheet shows, whether the player may walk, what the camera focuses on and what Back does.
 */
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
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import java.util.Random
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.ui.draw.alpha
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Verified
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.Dp
import android.opengl.GLSurfaceView
import androidx.activity.compose.BackHandler
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.MeetingRoom
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.solnerix.app.presentation.games.archery.gl.MsaaConfigChooser
import java.util.Locale
import kotlinx.coroutines.isActive
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Size
import kotlin.math.cos
import kotlin.math.sin

/**
 * Shared base colour: the hub fills its whole screen with it, and the header sky gradient ends on
 * it, so the header runs into the hub below without a seam.
 */
private val Bg = Color(0xFF070D1A)

/**
 * Navigates by route through the shared controller; while `AppNavigator.controller` is null the
 * safe call skips navigation and the tap does nothing.
 */
fun go(route: String) {
    AppNavigator.controller?.navigate(route)
}

/**
 * Hub screen, built as three layers in one Box: the scrolling content, a dimmed daily-quest
 * overlay while `dailyRun` is set, and a toast at the bottom. Later children of the Box draw on
 * top, so the overlay covers the hub and the toast stays visible above both. `tab`, `dailyRun`,
 * `dailyResult` and `toast` live in `remember`, so they reset when the screen leaves composition.
 */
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
    // The selected tab starts on achievements each time the hub enters composition.
    var tab by remember { mutableStateOf(HubTab.ACHIEVEMENTS) }
    // A non-null run opens the daily overlay. `dailyResult` stays null until that run is scored,
    // so together the two values select one of the overlay's three states.
    var dailyRun by remember { mutableStateOf<QuestRun?>(null) }
    var dailyResult by remember { mutableStateOf<QuestResult?>(null) }
    var toast by remember { mutableStateOf<String?>(null) }
    // The value is copied so the effect is keyed on the message itself. A new message restarts the
    // 2.5 s timer. Setting the same string again does not change a `mutableStateOf` value, so the
    // first timer keeps running. Once the timer clears the text, the key becomes null and the
    // restarted effect does nothing.
    val toastText = toast
    LaunchedEffect(toastText) { if (toast != null) { delay(2500); toast = null } }

    Box(modifier = Modifier.fillMaxSize().background(Bg)) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        ) {
            HubHeader(onBack, vm)
            Column(modifier = Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The zone to continue in comes from the view model. It feeds both the card text
                // and the route opened by a tap.
                val zone = vm.currentZone
                // 2-player battle entry
                Row(
                    modifier = Modifier.fillMaxWidth().height(96.dp)
                        .clip(RoundedCornerShape(22.dp))
                        .background(Brush.horizontalGradient(listOf(Color(0xFF0B6E3A), Color(0xFF1E4FA0), Color(0xFF7A0F46))))
                        .border(1.5.dp, QGold, RoundedCornerShape(22.dp))
                        .clickable(onClick = QuranQuestHomeBattleAction)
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
                // Continue card: for a zone with index 2 the tap opens "quran_quest_world/2".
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
                        // Reads like "Name · 3/6 quests", with " · cleared" added once that zone's
                        // gate is passed.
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
                    // records each answer, which counts towards today's progress.
                    dailyRun = QuestRun(vm.dailyQuest(), QuranQuestHomeRecordAnswer(vm))
                    // The old result has to be cleared. The overlay checks `dailyResult` first, so
                    // a leftover result would show the previous result panel instead of the new
                    // challenge.
                    dailyResult = null
                }
                // The streak card gets the store directly. It recomposes through the hub's own
                // `vm.tick` read.
                StreakCard(store)
                // Tabs
                Row(
                    modifier = Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp)).background(Color(0x14FFFFFF)).padding(4.dp),
                ) {
                    // One equal-width button per `HubTab` entry. The selected one gets the gold
                    // fill and dark text.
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
                // Only the selected tab's content is composed. The other panels are not built at
                // all.
                when (tab) {
                    // Each achievement row is paired with its claim flag from the store. The row
                    // shows a check mark only when that flag is set.
                    HubTab.ACHIEVEMENTS -> store.achievements().forEach { a ->
                        AchievementRow(a, store.isClaimed(a.id))
                    }
                    // Shop messages go into `toast`, which starts the 2.5 s toast above.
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
                // The nav-bar padding keeps the last panel clear of the navigation bar when
                // scrolled to the end.
                Spacer(Modifier.navigationBarsPadding().height(12.dp))
            }
        }

        // The disabled `clickable` catches taps on the backdrop so they do not reach the hub
        // underneath.
        dailyRun?.let { run ->
            // Dim backdrop over the hub while the daily quest is open
            Box(
                modifier = Modifier.fillMaxSize().background(Color(0xCC000000))
                    .clickable(enabled = false) {},
                contentAlignment = Alignment.Center,
            ) {
                val res = dailyResult
                // The order of checks matters. A stored result shows the result panel. A finished
                // run without a result scores itself in an effect keyed on the run object, so
                // later recompositions do not call `finishQuest` again for the same run. Any other
                // run shows the challenge.
                if (res != null) {
                    // Closing the result clears both values, so the next Play starts from an empty
                    // overlay.
                    QuestResultPanel(run.quest.title, run, res) { dailyRun = null; dailyResult = null }
                } else if (run.finished) {
                    // Score the finished run once
                    LaunchedEffect(run) { dailyResult = vm.finishQuest(run, false) }
                } else {
                    Box(modifier = Modifier.statusBarsPadding(), contentAlignment = Alignment.TopStart) {
                        // Closing mid-run drops the run without scoring it; `finishQuest` is only
                        // reached once a run is finished.
                        ChallengePanel(run) { dailyRun = null }
                    }
                }
            }
        }

        // During the exit fade `toast` is already null. The `?: ""` fallback keeps the Text
        // composable while it fades out.
        AnimatedVisibility(
            visible = toast != null,
            modifier = Modifier.align(Alignment.BottomCenter).navigationBarsPadding().padding(20.dp),
            enter = fadeIn() + slideInVertically(), exit = fadeOut(),
        ) {
            Text(
                toast ?: "",
                modifier = Modifier.clip(RoundedCornerShape(14.dp)).background(Color(0xEE1B2B45))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold,
            )
        }
    }
}


// ---------------- Hub background (stars + moon + palace silhouette) ----------------

@Composable
private fun HubHeader(onBack: () -> Unit, vm: QuranQuestViewModel) {
    // Header: a 300 dp painted night scene, with the back button, coin count, title and level ring
    // drawn over it.
    val store = vm.store
    // Read so the header redraws the XP, level and coins on every tick
    vm.tick
    // `twinkle` swings between 0.3 and 1 over 1400 ms and back. The canvas reads it, so the scene
    // is redrawn on every animation frame.
    val transition = rememberInfiniteTransition(label = "stars")
    val twinkle by transition.animateFloat(0.3f, 1f, infiniteRepeatable(tween(1400), RepeatMode.Reverse), label = "tw")
    Box(Modifier.fillMaxWidth().height(300.dp)) {
        Canvas(Modifier.fillMaxSize()) {
            // sky
            drawRect(
                Brush.verticalGradient(listOf(Color(0xFF0B1A3A), Color(0xFF1B2E5E), Color(0xFF3A3F6E), Bg)),
            )
            // stars
            val rnd = Random(7)
            // The fixed seed gives the same sequence on every redraw, so the 60 stars keep their
            // places and only the alpha changes. Each star takes four draws in order: x, y, alpha,
            // radius. Adding a draw would move every later star. Stars stay in the top 55% of the
            // header.
            repeat(60) { i ->
                val x = rnd.nextFloat() * size.width
                val y = rnd.nextFloat() * size.height * 0.55f
                // Base alpha is 0.3 to 1. For example, a draw of 0.5 gives 0.65. Every third star
                // (i = 0, 3, 6 … 57, which makes 20 stars) is also multiplied by `twinkle`.
                val a = (0.3f + rnd.nextFloat() * 0.7f) * if (i % 3 == 0) twinkle else 1f
                // Radius ranges from 1 px to 2.6 px.
                drawCircle(Color.White.copy(alpha = a), radius = 1f + rnd.nextFloat() * 1.6f, center = Offset(x, y))
            }
            // moon
            val moon = Offset(size.width * 0.82f, size.height * 0.2f)
            // The crescent comes from a 26 px disc with a 24 px disc drawn over it, shifted 11 px
            // right and 5 px up, so only a left sliver of the first disc stays visible.
            drawCircle(Color(0xFFFFE9A8), 26f, moon)
            drawCircle(Color(0xFF13234A), 24f, Offset(moon.x + 11f, moon.y - 5f))
            // palace silhouette bottom
            val base = size.height * 0.86f
            // The palace outline, the minaret shafts and the minaret caps all use this one fill.
            val gold = Color(0xFF0A1226)
            // The outline runs left to right along `base` (86% of the height). It has a low wall,
            // a tower from 12% to 20% of the width, a dome from 30% to 70%, a tower from 80% to
            // 90% and a wall to the right edge, then closes back along the base.
            val p = Path().apply {
                moveTo(0f, base); lineTo(0f, base - 40f); lineTo(size.width * 0.12f, base - 40f)
                lineTo(size.width * 0.12f, base - 70f); lineTo(size.width * 0.2f, base - 70f)
                lineTo(size.width * 0.2f, base - 50f); lineTo(size.width * 0.3f, base - 50f)
                val dome = base - 150f
                // Both control points sit at `base - 150`. The curve's midpoint is 0.25·(base−50)
                // + 0.75·(base−150), which is base − 125, so the dome peaks 25 px below its
                // control height.
                cubicTo(size.width * 0.32f, dome, size.width * 0.68f, dome, size.width * 0.7f, base - 50f)
                lineTo(size.width * 0.8f, base - 50f); lineTo(size.width * 0.8f, base - 80f)
                lineTo(size.width * 0.9f, base - 80f); lineTo(size.width * 0.9f, base - 40f)
                lineTo(size.width, base - 40f); lineTo(size.width, base); close()
            }
            drawPath(p, gold)
            // minarets
            listOf(0.25f, 0.75f).forEach { fx ->
                val x = size.width * fx
                // Each shaft is 14 px wide and spans from base−180 to base−40. A triangle caps it
                // up to base−210. A small light at base−150 pulses with `twinkle`, up to alpha
                // 0.7.
                drawRect(gold, Offset(x - 7f, base - 180f), androidx.compose.ui.geometry.Size(14f, 140f))
                drawPath(Path().apply { moveTo(x - 10f, base - 180f); lineTo(x, base - 210f); lineTo(x + 10f, base - 180f); close() }, gold)
                drawCircle(Color(0xFFFFD27A).copy(alpha = twinkle * 0.7f), 4f, Offset(x, base - 150f))
            }
            // lanterns
            repeat(6) { i ->
                val x = size.width * (0.36f + i * 0.055f)
                drawCircle(Color(0xFFFFD27A).copy(alpha = 0.5f), 3f, Offset(x, base - 30f))
            }
        }
        // UI over header
        Row(Modifier.statusBarsPadding().padding(10.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(Color(0x55000000))
                    .clickable(onClick = onBack),
                contentAlignment = Alignment.Center,
            ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White) }
            Spacer(Modifier.weight(1f))
            // Coin pill. It recomposes through the `vm.tick` read above.
            Row(
                Modifier
                    .clip(CircleShape)
                    .background(Color(0x66000000))
                    .border(1.dp, QGold, CircleShape)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                verticalAlignment = Alignment.Top,
            ) { Text("🪙 ${store.coins}", color = QGold, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold) }
        }
        Column(Modifier.align(Alignment.BottomStart).padding(16.dp)) {
            Text("3D ISLAMIC KNOWLEDGE ADVENTURE", color = QGold.copy(alpha = 0.85f), fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
            GoldTitle("QURAN QUEST", 34)
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // level ring
                Box(Modifier.size(54.dp), contentAlignment = Alignment.Center) {
                    Canvas(Modifier.fillMaxSize()) {
                        // The faint full circle is the track. The gold arc starts at the top
                        // (−90°) and sweeps `360 · levelProgress`, so 0.4 draws 144°.
                        drawArc(Color(0x33FFFFFF), 0f, 360f, false, style = Stroke(6f))
                        drawArc(QGold, -90f, 360f * store.levelProgress, false, style = Stroke(6f, cap = StrokeCap.Round))
                    }
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("LV", color = QDim, fontSize = 8.sp, fontWeight = FontWeight.Bold)
                        Text("${store.level}", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black)
                    }
                }
                Spacer(Modifier.width(12.dp))
                Column {
                    Text(store.titleName, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                    // The XP shown is `xp % 500`. For example, 1320 XP shows "320 / 500". The
                    // level number itself comes from the store.
                    Text("${store.xp % 500} / 500 XP to level ${store.level + 1}", color = QDim, fontSize = 12.sp)
                    // The zone total is fixed at 5 here, and again in the stats panel and on the
                    // map.
                    Text("${store.zonesCleared}/5 zones · ${store.totalCorrect} correct answers", color = QDim, fontSize = 12.sp)
                }
            }
        }
    }
}

/**
 * Daily quest card: progress toward five correct answers, the reward line, and one action chosen
 * from the store's claimed and ready flags.
 */
@Composable
private fun DailyCard(model: QuranQuestViewModel, onPlay: () -> Unit) {
    val store = model.store
    // Read so the progress and the Claim button follow every tick
    model.tick
    // Capped so the count and bar never pass 5/5. A stored progress of 7 shows as 5/5 with a full
    // bar.
    val progress = store.dailyProgress.coerceAtMost(5)
    // Holds the XP returned by the last Claim tap. It lives only in this composition, so the
    // confirmation line disappears when the card leaves composition.
    var claimedXp by remember { mutableStateOf<Int?>(null) }
    Column(modifier = Modifier.fillMaxWidth().qPanel().padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(if (store.isRamadan()) "🌙" else "📅", fontSize = 22.sp)
            Spacer(Modifier.width(8.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(if (store.isRamadan()) "Today's Ramadan Quest" else "Today's Quest", color = QInk, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
                Text("Answer 5 Quran questions correctly", color = QDim, fontSize = 12.sp)
            }
            Text("$progress/5", color = QGold, fontSize = 18.sp, fontWeight = FontWeight.Black)
        }
        // Progress bar
        Box(modifier = Modifier.fillMaxWidth().height(8.dp).clip(CircleShape).background(Color(0x22FFFFFF))) {
            // Bar fraction is progress / 5, so 3 fills 60% of the track.
            Box(Modifier.fillMaxWidth(progress / 5f).fillMaxHeight().clip(CircleShape).background(Brush.horizontalGradient(listOf(QGoldDeep, QGold))))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Reward: ⭐ +250 XP · 🪙 +100", color = QDim, fontSize = 12.sp, modifier = Modifier.weight(1f))
            // Order decides the action: an already claimed reward shows only the check text, a
            // ready one shows Claim, and otherwise Play starts a run through `onPlay`.
            when {
                store.dailyClaimed -> Text("✓ Claimed", color = QRight, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                // `claimDaily` returns the XP granted, and the card keeps it to print the
                // confirmation.
                store.dailyReady -> QButton("Claim", Modifier.width(110.dp), onClick = { claimedXp = model.claimDaily() })
                else -> QButton("Play", Modifier.width(110.dp), false, icon = Icons.Filled.PlayArrow, onClick = onPlay)
            }
        }
        // The base reward shown is 250 XP, so any larger grant gets the streak-bonus note. For
        // example, 750 prints "+750 XP … 🔥 Streak bonus!".
        claimedXp?.let { xp ->
            Text("+$xp XP and +100 coins added!" + (if (xp > 250) "  🔥 Streak bonus!" else ""), color = QRight, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Streak card: current and best streak, one circle per entry of `store.week()`, and the bonus rule
 * text.
 */
@Composable
private fun StreakCard(store: QuestStore) {
    Column(Modifier.fillMaxWidth().qPanel(RoundedCornerShape(20.dp), Color(0x33FF8A3D)).padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("🔥", fontSize = 22.sp)
            Spacer(Modifier.width(8.dp))
            Text("${store.streak}-day streak", Modifier.weight(1f), color = QInk, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
            Text("Best ${store.bestStreak}", color = QDim, fontSize = 12.sp)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
            // Each pair gives a date label and whether that day was active. Every pair gets an
            // equal-width column, so the row divides evenly whatever the number of days.
            store.week().forEach { (date, active) ->
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(Modifier.size(32.dp).clip(CircleShape).background(Brush.verticalGradient(if (active) listOf(Color(0xFFFFB347), Color(0xFFE0602A)) else listOf(Color(0x22FFFFFF), Color(0x14FFFFFF)))), contentAlignment = Alignment.Center) {
                        // Inactive days get an empty string, so the circle stays blank but keeps
                        // its size.
                        Text(if (active) "✓" else "", color = Color.White, fontWeight = FontWeight.Black)
                    }
                    Text(date, color = QDim, fontSize = 10.sp)
                }
            }
        }
        Text("Every 5 days in a row: +500 XP bonus. Missing a day just starts a new streak.", color = QDim, fontSize = 11.sp)
    }
}

/**
 * One achievement: emoji badge, title, detail, progress bar and either a
 * claimed check mark or the progress count.
 */
@Composable
private fun AchievementRow(achievement: Achievement, claimed: Boolean) {
    // Earned achievements get a gold border and a full-opacity emoji. Unearned ones are dimmed.
    Row(
        modifier = Modifier.fillMaxWidth().qPanel(
            RoundedCornerShape(16.dp),
            if (achievement.earned) QGold.copy(alpha = 0.6f) else Color(0x22FFFFFF),
        ).padding(12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(46.dp).clip(CircleShape)
                .background(if (achievement.earned) QGold.copy(alpha = 0.25f) else Color(0x14FFFFFF)),
            contentAlignment = Alignment.Center,
        ) {
            Text(achievement.emoji, fontSize = 22.sp, modifier = Modifier.alpha(if (achievement.earned) 1f else 0.4f))
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(achievement.title, color = QInk, fontWeight = FontWeight.Bold, fontSize = 15.sp)
            Text(achievement.detail, color = QDim, fontSize = 12.sp)
            Spacer(Modifier.height(4.dp))
            Box(Modifier.fillMaxWidth().height(5.dp).clip(CircleShape).background(Color(0x22FFFFFF))) {
                // Fill width is progress / goal, so 3 of 10 fills 30% of the bar.
                Box(Modifier.fillMaxWidth(achievement.progress.toFloat() / achievement.goal).fillMaxHeight()
                    .clip(CircleShape).background(if (achievement.earned) QGold else Color(0xFF7FDBFF)))
            }
        }
        Spacer(Modifier.width(10.dp))
        // Only claimed achievements show the check. Earned but unclaimed ones still show
        // "progress/goal".
        Text(
            if (claimed) "\u2713" else "${achievement.progress}/${achievement.goal}",
            color = if (claimed) QRight else QDim, fontWeight = FontWeight.Bold, fontSize = 13.sp,
        )
    }
}

// Shop panel that lists cosmetics by group, with equip and buy actions.
@Composable
private fun ShopPanel(model: QuranQuestViewModel, onMessage: (String) -> Unit) {
    // Reads the store directly, with no tick read here. It follows changes through the hub's
    // recomposition.
    val store = model.store
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("Coins buy looks only — never answers or knowledge.", color = QDim, fontSize = 12.sp)
        // Groups appear in this fixed order: robes, titles, trail effects.
        listOf(
            "Robes" to Cosmetics.robes,
            "Titles" to Cosmetics.titles,
            "Trail effects" to Cosmetics.effects,
        ).forEach { (group, items) ->
            Text(group, color = QGold, fontSize = 14.sp, fontWeight = FontWeight.Black)
            items.forEach { item ->
                val owned = store.owns(item.id)
                // An item counts as equipped if its id matches any of the three equipped slots:
                // robe, title or effect.
                val equipped = item.id == store.robe || item.id == store.title || item.id == store.effect
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .qPanel(RoundedCornerShape(14.dp), if (equipped) QGold else Color(0x22FFFFFF))
                        .padding(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A `color` of 0 means the item has no swatch. The circle then falls back to
                    // the faint fill.
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(if (item.color != 0) Color(item.color) else Color(0x22FFFFFF))
                            .border(1.dp, Color(0x55FFFFFF), CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Title items show a tag emoji. Effects with no colour show a dash. Robes
                        // show only their swatch.
                        if (item.kind == "title") Text("🏷️", fontSize = 16.sp)
                        if (item.kind == "effect" && item.color == 0) Text("—", color = QDim)
                    }
                    Spacer(Modifier.width(10.dp))
                    Text(item.name, modifier = Modifier.weight(1f), color = QInk, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    // Checked in order: equipped, then owned (offering Equip), then the price
                    // button to buy.
                    when {
                        equipped -> Text(
                            "Equipped",
                            color = QRight,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        owned -> Text(
                            "Equip",
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .border(1.dp, QGold, RoundedCornerShape(10.dp))
                                .clickable { model.equip(item) }
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                            color = QGold,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        else -> Text(
                            "🪙 ${item.price}",
                            modifier = Modifier
                                .clip(RoundedCornerShape(10.dp))
                                .background(if (store.coins >= item.price) QGold else Color(0xFF5A5040))
                                .clickable {
                                    val bought = model.buy(item)
                                    onMessage(
                                        if (bought) "${item.name} unlocked!"
                                        else "Not enough coins yet — finish quests to earn more."
                                    )
                                }
                                .padding(horizontal = 12.dp, vertical = 6.dp),
                            color = Color(0xFF3E2A00),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Black,
                        )
                    }
                }
            }
        }
    }
}

// Lays out the player's quest statistics as label and value rows inside a styled panel.
@Composable
private fun StatsPanel(store: QuestStore) {
    // Accuracy as a whole percentage; zero before any answer is given.
    val acc = if (store.totalAnswered == 0) 0 else store.totalCorrect * 100 / store.totalAnswered
    // Accuracy uses integer division, so it truncates: 37 correct of 45 answered gives 3700 / 45 =
    // 82%. Rows appear in the order of this list.
    val rows = listOf(
        "⭐ Level" to store.level.toString(),
        "✨ Total XP" to store.xp.toString(),
        "🗺️ Zones cleared" to "${store.zonesCleared} / 5",
        "📜 Quests completed" to store.questsCompleted.toString(),
        "💎 Perfect quests" to store.perfectCount.toString(),
        "✅ Correct answers" to store.totalCorrect.toString(),
        "🎯 Accuracy" to "$acc%",
        "🔥 Best answer run" to store.bestInARow.toString(),
        "📅 Best daily streak" to store.bestStreak.toString(),
    )
    // Each row puts the label in the remaining width and the value at the right edge.
    Column(Modifier.fillMaxWidth().qPanel(RoundedCornerShape(18.dp), Color(0x22FFFFFF)).padding(6.dp)) {
        rows.forEach { (label, value) ->
            Row(Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 9.dp)) {
                Text(label, fontSize = 14.sp, color = QDim, modifier = Modifier.weight(1f))
                Text(value, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold, color = QInk)
            }
        }
    }
}

// World map: header, the zone cards from last to first, dashed paths between them and the start marker.
@Composable
fun QuranQuestMap(onBack: () -> Unit, vm: QuranQuestViewModel = hiltViewModel()) {
    // `tick` is read into a value only so that store changes recompose the map.
    val store = vm.store; val tick = vm.tick
    val resumed by rememberIsResumed()
    LaunchedEffect(resumed) { if (resumed) vm.touch() }
    // `pulse` runs from 0.4 to 1 and back each second. It drives the border alpha of the zone in
    // progress.
    val inf = rememberInfiniteTransition("map")
    val pulse by inf.animateFloat(0.4f, 1f, infiniteRepeatable(tween(1000), RepeatMode.Reverse), "g")

    Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color(0xFF13234A), Color(0xFF2B2A4A), Color(0xFF4A3A2A), Color(0xFF1B3A2A))))) {
        Column(Modifier.fillMaxSize().statusBarsPadding()) {
            Row(Modifier.fillMaxWidth().padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(40.dp).clip(CircleShape).background(Color(0x44000000)).clickable(onClick = onBack), contentAlignment = Alignment.Center) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White) }
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) { GoldTitle("WORLD MAP", 22); Text("Level ${store.level} · ${store.zonesCleared}/5 zones cleared", color = QDim, fontSize = 12.sp) }
            }
            // The list is drawn from the last zone down to the first. Starting the scroll at
            // `Int.MAX_VALUE` places it at the bottom, next to the START marker and the earliest
            // zones.
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState(Int.MAX_VALUE)).padding(horizontal = 16.dp)) {
                val zones = QuestWorlds.zones
                // `pos` counts from the top of the reversed list, so the first zone gets the last
                // position.
                for ((pos, zone) in zones.reversed().withIndex()) {
                    val unlocked = store.zoneUnlocked(zone)
                    val passed = store.gatePassed(zone.index)
                    // The zone in progress is the one unlocked but with its gate not yet passed.
                    // It gets the thicker pulsing border.
                    val cur = unlocked && !passed
                    // Cards alternate sides by zone index: even indices sit on the left, odd ones
                    // on the right.
                    val left = zone.index % 2 == 0
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (left) Arrangement.Start else Arrangement.End, verticalAlignment = Alignment.Top) {
                        val corner: Dp = 22.dp
                        // Cards take 78% of the width. Unlocked cards use the zone's accent colour
                        // and are tappable, opening "quran_quest_world/<index>". The border is
                        // pulsing gold for the current zone, faint for locked zones and `QRight`
                        // for passed ones.
                        Column(Modifier.fillMaxWidth(0.78f).clip(RoundedCornerShape(corner)).background(
                            if (unlocked) Brush.verticalGradient(listOf(Color(zone.accent).copy(alpha = 0.55f), Color(0xEE0D1626)))
                            else Brush.verticalGradient(listOf(Color(0x66101418), Color(0xAA0A0E14)))
                        ).border(if (cur) 2.dp else 1.dp, when { cur -> QGold.copy(alpha = pulse); !passed -> Color(0x33FFFFFF); else -> QRight.copy(alpha = 0.6f) }, RoundedCornerShape(corner)).clickable(enabled = unlocked) { go("quran_quest_world/${zone.index}") }.padding(14.dp)) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(zone.emoji, fontSize = 34.sp, modifier = Modifier.alpha(if (unlocked) 1f else 0.35f)); Spacer(Modifier.width(10.dp))
                                Column(Modifier.weight(1f)) {
                                    Text("ZONE ${zone.index + 1} · ${zone.level.uppercase()}", color = if (unlocked) QGold else QDim, fontSize = 10.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp)
                                    Text(zone.name, color = if (unlocked) Color.White else QDim, fontSize = 18.sp, fontWeight = FontWeight.ExtraBold)
                                }
                                // Icon priority: passed shows Verified, locked shows Lock, and any
                                // other zone shows Play.
                                if (passed) Icon(Icons.Filled.Verified, null, tint = QRight) else if (!unlocked) Icon(Icons.Filled.Lock, null, tint = QDim) else Icon(Icons.Filled.PlayCircle, null, tint = QGold)
                            }
                            Text(zone.topics.joinToString(" · "), color = if (unlocked) QInk.copy(alpha = 0.8f) else QDim.copy(alpha = 0.6f), fontSize = 12.sp, modifier = Modifier.padding(top = 6.dp))
                            if (unlocked) {
                                Spacer(Modifier.height(8.dp))
                                // One segment per NPC, gold when its quest is done, plus one final
                                // segment for the gate. A zone with 4 NPCs shows 5 segments.
                                Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                                    for (npc in zone.npcs) Box(Modifier.weight(1f).height(6.dp).clip(CircleShape).background(if (store.isDone(npc.quest.id)) QGold else Color(0x33FFFFFF)))
                                    Box(Modifier.weight(1f).height(6.dp).clip(CircleShape).background(if (passed) QRight else Color(0x33FFFFFF)))
                                }
                                // Produces, for example, "3/4 quests · Gate locked", "4/4 quests ·
                                // Gate open!" or "4/4 quests · Gate passed (best 9/10)".
                                val key = store.doneIn(zone).toString() + "/" + zone.npcs.size + " quests · Gate " +
                                    (if (passed) "passed (best " + store.gateBest(zone.index).toString() + "/10)" else if (store.gateOpen(zone)) "open!" else "locked")
                                Text(key, color = QDim, fontSize = 11.sp, modifier = Modifier.padding(top = 4.dp))
                            } else {
                                // Lists every unmet requirement: the previous zone's gate (the
                                // first zone has none) and the minimum level. With both unmet they
                                // are joined with " · ". If neither applies, the line is empty.
                                val parts = ArrayList<String>()
                                val prev = QuestWorlds.zones.getOrNull(zone.index - 1)
                                if (prev != null && !store.gatePassed(prev.index)) parts.add("🔒 Pass the ${prev.name} Gate")
                                if (store.level < zone.minLevel) parts.add("Reach level ${zone.minLevel}")
                                Text(parts.joinToString(" · "), color = QGold.copy(alpha = 0.8f), fontSize = 12.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp))
                            }
                        }
                    }
                    // A connector goes below every card except the bottom one. It curves from this
                    // card's side (30% or 70% across) toward the opposite side, where the next
                    // card down sits. It is dashed 10 px on and 12 px off.
                    if (pos < zones.lastIndex) {
                        Canvas(Modifier.fillMaxWidth().height(46.dp)) {
                            val x1 = if (left) size.width * 0.3f else size.width * 0.7f
                            val x2 = if (left) size.width * 0.7f else size.width * 0.3f
                            val path = Path().apply { moveTo(x1, 0f); cubicTo(x1, size.height * 0.6f, x2, size.height * 0.4f, x2, size.height) }
                            drawPath(path, QGold.copy(alpha = 0.6f), style = Stroke(width = 4f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 12f))))
                        }
                    }
                }
                // The START marker closes the list at the bottom, below the first zone.
                Spacer(Modifier.height(10.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                    Text("🏠 START", color = QGold, fontSize = 14.sp, fontWeight = FontWeight.Black, modifier = Modifier.clip(CircleShape).background(Color(0x44000000)).padding(horizontal = 18.dp, vertical = 8.dp))
                }
                Spacer(Modifier.navigationBarsPadding().height(20.dp))
            }
        }
    }
}

/**
 * World screen for one zone. It runs the frame loop, the GL view, the joystick, the HUD, the guide
 * arrow, the mini-map and the overlay sheets, all switched by the `overlay` state.
 */
@Composable
fun QuranQuestWorldScreen(zoneIndex: Int, onBack: () -> Unit, vm: QuranQuestViewModel = hiltViewModel()) {
    // Kept with a key-less `remember`, so the zone is resolved once for this composition and later
    // `zoneIndex` values do not replace it.
    val zone = remember { QuestWorlds.zone(zoneIndex) }
    val s = vm.store
    // read so that store changes recompose the screen
    vm.tick
    // Built once. The two lambdas read the store on each call, so the world sees quests finished
    // and the gate opening later. The robe and effect colours are taken once, when the world is
    // created.
    val world = remember {
        QuestWorld(
            zone,
            { zone.npcs.map { it.quest.id }.filter { s.isDone(it) }.toSet() },
            { s.gateOpen(zone) },
            s.robeColor,
            s.effectColor,
        )
    }
    // The renderer is remembered so the GL view keeps one instance across recompositions. The
    // frame loop writes its `snap` field.
    val renderer = remember { QuestGLRenderer(zone) }
    val resumed by rememberIsResumed()
    // Lets the long-running frame loop see the current resume state without the effect restarting.
    val latestResumed by rememberUpdatedState(resumed)
    // The MutableState itself is kept so it can be handed to the helper callbacks, which switch
    // overlays. `overlay` is a delegate over the same state.
    val overlayState = remember { mutableStateOf<Overlay?>(null) }
    var overlay by overlayState
    var intro by remember { mutableStateOf(true) }

    // The zone title card shows for 3.2 s after entry, then fades out over 800 ms.
    LaunchedEffect(Unit) {
        delay(3200)
        intro = false
    }

    // game loop: advance the world once per frame
    LaunchedEffect(world) {
        // Frame timing: the first frame gets dt 0, since `last` is still 0. A 16.7 ms frame gives
        // dt ≈ 0.0167. Any gap over 50 ms, such as a 2 s stall, is capped at 0.05. `last` also
        // updates while paused, so resuming starts from a short step.
        var last = 0L
        while (isActive) {
            withFrameNanos { now ->
                val dt = if (last == 0L) 0f else ((now - last) / 1_000_000_000f).coerceAtMost(0.05f)
                last = now
                if (latestResumed) {
                    world.tick(dt)
                    // A new snapshot goes to the renderer after each tick, and only while the
                    // screen is resumed.
                    renderer.snap = world.snapshot()
                }
            }
        }
    }

    // camera focuses the NPC the open sheet belongs to; movement stops while a sheet is open
    LaunchedEffect(overlay) {
        // While hunting for a scroll (`waitingForClue`) the camera is released from the NPC so the
        // player can look around.
        world.focus = when (val o = overlay) {
            is Overlay.Talk -> o.npc
            is Overlay.Play -> if (!o.run.waitingForClue) o.npc else null
            is Overlay.Result -> o.npc
            else -> null
        }
        // Clears any held stick input, so the player does not keep drifting when a sheet opens.
        if (overlay != null) {
            world.inX = 0f
            world.inY = 0f
        }
    }

    // a reached checkpoint during a scroll hunt counts as one found scroll
    val reached = world.reachedCheckpoint
    // Runs each time the world reports a new checkpoint. It only counts the checkpoint during a
    // clue run. Resetting the field to null lets the next checkpoint change the key again.
    LaunchedEffect(reached) {
        val o = overlay
        if (reached != null && o is Overlay.Play && o.run.isClues) {
            o.run.cluesFound = o.run.cluesFound + 1
            world.reachedCheckpoint = null
        }
    }

    // Enabled only while an overlay is open. With no overlay, Back falls through to normal
    // navigation. During a play run, the clue hunt is stopped before the sheet closes.
    BackHandler(overlay != null) {
        if (overlay is Overlay.Play) {
            world.stopClues()
            overlay = null
        } else {
            overlay = null
        }
    }

    Box(Modifier.fillMaxSize().background(Color.Black)) {
        // The lifecycle and `glView` key the observer below.
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        var glView by remember { mutableStateOf<GLSurfaceView?>(null) }
        // The factory runs once. It requests an OpenGL ES 2 context with the MSAA config chooser
        // and renders continuously. It then publishes the view into state so the observer effect
        // is rekeyed once the view exists.
        AndroidView(
            factory = { ctx ->
                GLSurfaceView(ctx).apply {
                    setEGLContextClientVersion(2)
                    setEGLConfigChooser(MsaaConfigChooser())
                    setRenderer(renderer)
                    renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
                    glView = this
                }
            },
            modifier = Modifier.fillMaxSize(),
        )
        // Forwards pause and resume to the GL view, which `GLSurfaceView` expects from its owner.
        // The observer is removed on dispose or when the lifecycle or view changes.
        DisposableEffect(lifecycle, glView) {
            val observer = LifecycleEventObserver { _, ev ->
                when (ev) {
                    Lifecycle.Event.ON_PAUSE -> glView?.onPause()
                    Lifecycle.Event.ON_RESUME -> glView?.onResume()
                    else -> {}
                }
            }
            lifecycle.addObserver(observer)
            onDispose { lifecycle.removeObserver(observer) }
        }

        // the player may walk when no sheet is open or while hunting for a scroll
        val freeMove = overlay == null || (overlay as? Overlay.Play)?.run?.waitingForClue == true
        // `stick` is the joystick centre, set where the finger first lands and null while no
        // finger is down. `stickKnob` is the knob's offset from that centre.
        var stick by remember { mutableStateOf<Offset?>(null) }
        var stickKnob by remember { mutableStateOf(Offset.Zero) }
        // Runs after every composition. It keeps the world's paused flag in step with `freeMove`,
        // and when movement is blocked it clears the input and the joystick state.
        SideEffect {
            world.paused = !freeMove
            if (!freeMove) {
                world.inX = 0f
                world.inY = 0f
                stick = null
                stickKnob = Offset.Zero
            }
        }
        Box(
            Modifier.fillMaxSize().pointerInput(freeMove) {
                if (!freeMove) return@pointerInput
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()
                        val change = event.changes.firstOrNull() ?: continue
                        if (change.pressed) {
                            // Floating stick: the first press fixes the centre at the finger, and
                            // later moves are measured from there.
                            val center = stick ?: change.position.also { stick = it }
                            val radius = 60.dp.toPx()
                            var delta = change.position - center
                            val len = delta.getDistance()
                            // The knob is clamped to a 60 dp radius. At density 3 that is 180 px,
                            // so a finger 240 px right becomes delta 180 and `inX` = 1. Both
                            // inputs stay within −1..1.
                            if (len > radius) delta = delta * (radius / len)
                            stickKnob = delta
                            world.inX = delta.x / radius
                            world.inY = delta.y / radius
                        } else {
                            stick = null
                            stickKnob = Offset.Zero
                            world.inX = 0f
                            world.inY = 0f
                        }
                    }
                }
            },
        )
        // While walking is allowed: when idle, a resting stick is drawn at the bottom-left; while
        // touched, the active stick is drawn on a full-screen canvas at the finger's centre.
        if (freeMove) {
            val c = stick
            Box(
                Modifier
                    .align(Alignment.BottomStart)
                    .navigationBarsPadding()
                    .padding(start = 28.dp, bottom = 28.dp)
                    .size(130.dp),
            ) {
                if (c == null) {
                    Box(
                        Modifier.fillMaxSize().clip(CircleShape).background(Color(0x22FFFFFF))
                            .border(2.dp, Color(0x44FFFFFF), CircleShape),
                    )
                    Box(
                        Modifier.align(Alignment.Center).size(54.dp).clip(CircleShape)
                            .background(Color(0x55FFFFFF)),
                    )
                }
            }
            if (c != null) {
                Canvas(Modifier.fillMaxSize()) {
                    drawCircle(Color(0x33FFFFFF), 60.dp.toPx(), c)
                    drawCircle(Color(0x66FFFFFF), 60.dp.toPx(), c, style = Stroke(3f))
                    // The knob is drawn at the centre plus the clamped delta, so it never leaves
                    // the 60 dp ring.
                    drawCircle(QGold.copy(alpha = 0.85f), 26.dp.toPx(), c + stickKnob)
                }
            }
        }

        // HUD
        Column(Modifier.fillMaxWidth().statusBarsPadding().padding(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Box(
                    Modifier
                        .size(42.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(Color(0xAA0B1324))
                        .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(14.dp))
                        .clickable(onClick = onBack),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White)
                }
                Column(
                    Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(14.dp))
                        .background(Color(0xAA0B1324))
                        .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(14.dp))
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                ) {
                    Text("${zone.emoji} ${zone.name}", color = Color.White, fontSize = 13.sp,
                        fontWeight = FontWeight.Bold, maxLines = 1)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("LV ${s.level}", color = QGold, fontSize = 11.sp, fontWeight = FontWeight.Black)
                        Spacer(Modifier.width(6.dp))
                        Box(Modifier.weight(1f).height(5.dp).clip(CircleShape).background(Color(0x33FFFFFF))) {
                            // The level bar fills to the store's `levelProgress` fraction.
                            Box(Modifier.fillMaxWidth(s.levelProgress).fillMaxHeight().clip(CircleShape).background(QGold))
                        }
                        Spacer(Modifier.width(6.dp))
                        Text("${s.doneIn(zone)}/${zone.npcs.size}", color = QInk, fontSize = 11.sp,
                            fontWeight = FontWeight.Bold)
                    }
                }
                Box(
                    Modifier
                        .clip(RoundedCornerShape(14.dp))
                        .background(Color(0xAA0B1324))
                        .border(1.dp, QGold.copy(alpha = 0.5f), RoundedCornerShape(14.dp))
                        .padding(horizontal = 10.dp, vertical = 10.dp),
                ) {
                    Text("\ud83e\ude99 ${s.coins}", color = QGold, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
                }
            }
            Spacer(Modifier.height(8.dp))
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                // The guide shows only while the player can walk. Reading `world.frame` makes it
                // recompose every frame. The label prefers "Scroll" while scrolls remain, then
                // "Gate" if the gate is open, else "Next quest".
                if (overlay == null || freeMove) {
                    // read so that the arrow follows the player every frame
                    world.frame
                    val guide = world.guide()
                    if (guide != null) {
                        val label = if (world.cluesLeft > 0) {
                            "Scroll"
                        } else {
                            if (s.gateOpen(zone)) "Gate" else "Next quest"
                        }
                        GuideArrow(guide.second, guide.first, label)
                    }
                }
                Spacer(Modifier.weight(1f))
                // The mini-map sits at the top right, after the flexible spacer.
                MiniMap(world, zone, s)
            }
        }

        // Action prompts show only without an overlay. Being near an NPC wins over being near the
        // gate. An open gate offers ENTER. A closed gate shows a count such as "(3/5)".
        if (overlay == null) {
            val nearNpc = world.nearNpc
            val nearGate = world.nearGate
            Column(
                Modifier.align(Alignment.BottomEnd).navigationBarsPadding().padding(22.dp),
                horizontalAlignment = Alignment.End,
            ) {
                if (nearNpc != null) {
                    ActionButton("TALK", nearNpc.name, Icons.Filled.Forum) { overlay = Overlay.Talk(nearNpc) }
                } else if (nearGate) {
                    if (s.gateOpen(zone)) {
                        ActionButton("ENTER", "Knowledge Gate", Icons.Filled.MeetingRoom) { overlay = Overlay.GateIntro }
                    } else {
                        Text(
                            "\ud83d\udd12 Finish all ${zone.npcs.size} quests to open the Gate (${s.doneIn(zone)}/${zone.npcs.size})",
                            modifier = Modifier
                                .widthIn(max = 220.dp)
                                .clip(RoundedCornerShape(14.dp))
                                .background(Color(0xCC0B1324))
                                .padding(12.dp),
                            color = Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        }

        // Non-null only during a scroll hunt, when the Play sheet is hidden so the player can
        // walk. The banner then counts from one: 0 found of 3 reads "Scroll 1 of 3".
        val clueRun = (overlay as? Overlay.Play)?.run?.takeIf { it.waitingForClue }
        if (clueRun != null) {
            Column(
                Modifier
                    .align(Alignment.TopCenter)
                    .statusBarsPadding()
                    .padding(top = 120.dp)
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0xCC0B1324))
                    .border(1.dp, QGold, RoundedCornerShape(16.dp))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("\ud83d\uddfa\ufe0f Find the glowing scroll", color = QGold, fontSize = 15.sp,
                    fontWeight = FontWeight.Black)
                Text("Scroll ${clueRun.cluesFound + 1} of ${clueRun.total} \u00b7 follow the arrow", color = QInk,
                    fontSize = 12.sp)
                Text(
                    "Give up",
                    modifier = Modifier.padding(top = 4.dp).clickable {
                        // Giving up stops the clue hunt and closes the run, the same as closing
                        // the challenge sheet.
                        world.stopClues()
                        overlay = null
                    },
                    color = QDim,
                    fontSize = 12.sp,
                )
            }
        }

        AnimatedVisibility(
            intro,
            Modifier.align(Alignment.Center),
            enter = fadeIn(),
            exit = fadeOut(tween(800)),
        ) {
            Column(
                Modifier
                    .clip(RoundedCornerShape(24.dp))
                    .background(Color(0x99000000))
                    .padding(horizontal = 30.dp, vertical = 18.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("ZONE ${zone.index + 1} \u00b7 ${zone.level.uppercase(Locale.ROOT)}", color = QGold,
                    fontSize = 12.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
                GoldTitle(zone.name, 30)
                Text(zone.subtitle, color = QInk, fontSize = 13.sp, textAlign = TextAlign.Center)
            }
        }

        // The sheet is hidden while `freeMove` is true, so during a scroll hunt only the banner
        // shows. It slides in and out by its own full height.
        AnimatedVisibility(
            overlay != null && !freeMove,
            Modifier.align(Alignment.BottomCenter),
            enter = slideInVertically { it } + fadeIn(),
            exit = slideOutVertically { it } + fadeOut(),
        ) {
            Box(Modifier.fillMaxWidth().navigationBarsPadding().heightIn(max = 640.dp)) {
                // Every branch that changes screen does so through callbacks built with
                // `overlayState`. A finished Play run is passed, in an effect keyed on that run,
                // to what `QuranQuestWorldFinishRun` returns, invoked with the effect's scope, so
                // it runs once per run object.
                when (val o = overlay) {
                    is Overlay.Talk -> NpcDialog(
                        o.npc,
                        s.isDone(o.npc.quest.id),
                        s.isPerfect(o.npc.quest.id),
                        { overlay = null },
                        QuranQuestWorldTalkStart(o, world, vm, overlayState),
                    )
                    is Overlay.Play -> if (o.run.finished) {
                        LaunchedEffect(o.run) { QuranQuestWorldFinishRun(world, o, vm, overlayState)(this) }
                    } else {
                        ChallengePanel(o.run) {
                            world.stopClues()
                            overlay = null
                        }
                    }
                    is Overlay.Result -> QuestResultPanel(o.npc.quest.title, o.run, o.result, { overlay = null })
                    Overlay.GateIntro -> GateIntroPanel(
                        zone,
                        s.gateBest(zone.index),
                        s.gatePassed(zone.index),
                        { overlay = null },
                        QuranQuestWorldGateStart(zone, vm, overlayState),
                    )
                    is Overlay.Gate -> GatePanel(o.run, { overlay = null }, QuranQuestWorldGateFinish(vm, zone, overlayState))
                    is Overlay.GateDone -> GateResultPanel(
                        zone,
                        o.score,
                        o.passed,
                        o.first,
                        QuestWorlds.zones.getOrNull(zone.index + 1),
                        o.levelUp,
                        {
                            // Closing after a passed gate also leaves the world through `onBack`.
                            // A failed attempt just closes the sheet.
                            overlay = null
                            if (o.passed) onBack()
                        },
                        QuranQuestWorldGateBegin(zone, vm, overlayState),
                    )
                    null -> {}
                    else -> {}
                }
            }
        }
    }
}

// This part of the quest screens file shows the gate introduction panel, which gives the
// final test of a zone, the player's best score, and the buttons to decline or begin.
@Composable
private fun GateIntroPanel(zone: Zone, best: Int, passed: Boolean, onClose: () -> Unit, onStart: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(14.dp).qPanel(color = QGold).padding(18.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("🚪", fontSize = 46.sp)
        GoldTitle("THE KNOWLEDGE GATE", 22)
        Text(
            "The final test of ${zone.name}: 10 questions, one try each. " +
                "Answer 8 correctly to open the way to the next region.",
            color = QInk, fontSize = 14.sp, textAlign = TextAlign.Center, lineHeight = 20.sp,
        )
        // Only shown once a best score above zero exists. A best of 0 shows no score line.
        if (best > 0) {
            Text(
                "Your best: $best/10" + if (passed) " · already passed" else "",
                color = QGold, fontSize = 13.sp, fontWeight = FontWeight.Bold,
            )
        }
        // "Not yet" only closes the sheet. "Begin" calls the start callback passed in, which has
        // the wider weight.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            QButton("Not yet", Modifier.weight(1f), false, onClick = onClose)
            QButton("Begin", Modifier.weight(1.3f), icon = Icons.Filled.PlayArrow, onClick = onStart)
        }
    }
}

/**
 * Mini-map: a square view of the zone with a border, house-like props, the gate, NPC dots, clue
 * checkpoints and a white arrow for the player. It recomposes on every world frame because it
 * reads `world.frame`.
 */
@Composable
private fun MiniMap(world: QuestWorld, zone: Zone, store: QuestStore) {
    // read so the map recomposes with each world frame
    val frameTick = world.frame
    // The canvas inside is 104 dp minus 8 dp padding on each side, leaving 88 dp for drawing.
    Box(modifier = Modifier
        .size(104.dp)
        .clip(RoundedCornerShape(18.dp))
        .background(Color(0xAA0B1324)).border(1.dp, QGold.copy(alpha = 0.5f), RoundedCornerShape(18.dp))) {
        Canvas(
            Modifier
                .fillMaxSize()
                .padding(8.dp)
                .rotate(0f)
        ) {
            // The zone spans −size..+size on both axes. With size 40 and a 264 px canvas, scale is
            // 3.3 px per unit. `mp` negates z so that +z points up: (10, 10) maps to (165, 99).
            val scale = size.width / (zone.size * 2f)
            // zone coordinates to canvas position, origin at the centre
            fun mp(x: Float, z: Float) = Offset(
                size.width / 2f + x * scale, size.height / 2f - z * scale
            )
            drawRect(
                Color(0x22FFFFFF), topLeft = Offset.Zero, size = size, style = Stroke(2f)
            )
            // Other prop kinds are left off the map; radius grows with p.scale.
            for (p in zone.props) when (p.kind) {
                // Houses, tents and shelves get radius 2.5 units times the prop's scale. Dome
                // halls get 5 units.
                PropKind.HOUSE, PropKind.TENT, PropKind.SHELF -> drawCircle(
                    Color(0x44FFFFFF), p.scale * (2.5f * scale), mp(p.x, p.z)
                )

                PropKind.DOME_HALL -> drawCircle(
                    Color(0x44FFFFFF), p.scale * (5f * scale), mp(p.x, p.z)
                )

                else -> Unit
            }
            // gate
            mp(zone.gateX, zone.gateZ).let { g ->
                drawRect(
                    if (store.gateOpen(zone)) QGold else Color(0xFF7A8090),
                    topLeft = g - Offset(6f, 3f),
                    size = Size(12f, 6f)
                )
            }
            // npcs
            for (npc in zone.npcs) drawCircle(
                if (store.isDone(npc.quest.id)) QRight else QGold, 4.5f, mp(npc.x, npc.z)
            )
            // checkpoints
            for ((cx, cz) in world.snapshot().checkpoints) {
                // The checkpoints come from a fresh `world.snapshot()` each time the map draws.
                // Each one is a filled dot inside a gold ring.
                drawCircle(Color(0xFFFFE9A8), 4f, mp(cx, cz))
                drawCircle(QGold, 7f, mp(cx, cz), style = Stroke(1.5f))
            }
            // player
            mp(world.px, world.pz).let { pp ->
                val r = Math.toRadians((90f - world.heading).toDouble())
                // The angle is 90° minus the heading. Heading 0 gives 90°, so the nose points up
                // (+z). Heading 90 gives 0°, pointing right (+x). The heading therefore turns
                // clockwise from +z. The y term is negated because canvas y grows downward.
                val nose = pp + Offset(
                    cos(r).toFloat() * 7f, -sin(r).toFloat() * 7f
                )
                // The two back corners sit 5 px out at ±2.5 rad (about 143°) from the nose. With
                // the 7 px nose they form a narrow triangle.
                val l = pp + Offset(
                    cos(r + 2.5).toFloat() * 5f, -sin(r + 2.5).toFloat() * 5f
                )
                val ri = pp + Offset(
                    cos(r - 2.5).toFloat() * 5f, -sin(r - 2.5).toFloat() * 5f
                )
                // The triangle closes from the nose through the left and right corners and is
                // filled white.
                drawPath(Path().apply {
                    moveTo(nose.x, nose.y); lineTo(l.x, l.y); lineTo(ri.x, ri.y); close()
                }, Color.White)
            }
        }
    }
}
