/*
 * Draws the Salah Challenge home screen and play screen in Jetpack Compose, both over one animated
 * Backdrop. The home screen reads progress from model.store: level, stars, streak, coins, per-mode
 * bests and unlocked levels. It re-reads that progress each time the screen resumes, and its taps
 * go to click handlers held as values. The play screen chooses between ResultView, OrderGame and
 * McqGame using model.result and model.mode, and keys each game on model.seed, so a new seed
 * throws away all remembered game state. OrderGame keeps its timer, mistakes, combo and score in
 * local Compose state and reports a single SResult when the last step is placed. The
 * multiple-choice helpers change state holders handed in by their caller, and a finished flag
 * stops a round from being reported twice.
 */
package com.solnerix.app.presentation.games.salahchallenge

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.RepeatMode
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.util.AppNavigator
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Lock
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.R
import com.solnerix.app.util.rememberIsResumed
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import com.solnerix.app.presentation.salah.component.rememberSpeaker
import kotlin.random.Random
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import com.solnerix.app.presentation.salah.component.Speaker
import com.solnerix.app.presentation.salah.component.arabicLocale
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.hapticfeedback.HapticFeedback
import kotlin.math.max
import androidx.compose.animation.core.spring
import androidx.compose.runtime.State

/**
 * Palette shared by every composable below; being private, these colours are visible only inside
 * this file.
 */
private val Night = Color(0xFF04140E); private val Emerald = Color(0xFF0F5C3A)
private val Mint = Color(0xFF2EE07F); private val Gold = Color(0xFFF2C14E)
private val Ink = Color(0xFFEAF5EE); private val Dim = Color(0xFF8FB5A0)
private val Red = Color(0xFFE0435D); private val Card = Color(0xE60A2419)

/**
 * The safe call means navigation silently does nothing while AppNavigator.controller is null.
 */
internal fun go(route: String) { AppNavigator.controller?.navigate(route) }

@Composable
private fun Backdrop(content: @Composable BoxScope.() -> Unit) {
    // t swings between 0.3 and 1 over 1800 ms and reverses each time, so the twinkling stars fade
    // in and out smoothly instead of jumping back to dim.
    val tw = rememberInfiniteTransition(label = "bg")
    val t = tw.animateFloat(
        0.3f, 1f,
        infiniteRepeatable(tween(1800), RepeatMode.Reverse),
        label = "t",
    )
    Box(
        Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(Color(0xFF0B2E20), Night, Color(0xFF020A07)),
                )
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Canvas(Modifier.fillMaxSize()) {
            // Twinkling stars in the upper part of the screen and a soft gold glow.
            repeat(60) { i ->
                val x = (i * 137 % 1000) / 1000f * size.width
                // The y position works the same way but is scaled into the top 60% of the height;
                // for i = 3, 183 / 1000 × 0.6 gives 11% of the height.
                val y = (i * 61 % 1000) / 1000f * size.height * 0.6f
                // Base alpha steps through five levels from 0.15 to 0.47; i = 4 gives 0.15 + 4 ×
                // 0.08 = 0.47.
                val a = 0.15f + (i % 5) * 0.08f
                // Only stars whose index is a multiple of three follow the animation; the rest
                // keep their base alpha.
                val tw2 = if (i % 3 == 0) t.value else 1f
                // The radius alternates between 1 px and 2 px by index parity.
                drawCircle(Color.White.copy(alpha = a * tw2), radius = 1f + (i % 2), center = Offset(x, y))
            }
            // A large, very faint gold circle centred near the top-right corner acts as a glow
            // behind the stars.
            drawCircle(
                Gold.copy(alpha = 0.06f),
                radius = size.width * 0.6f,
                center = Offset(size.width * 0.8f, size.height * 0.05f),
            )
        }
        // Content is emitted after the Canvas, so it draws on top of the stars and glow.
        content()
    }
}

@Composable
private fun TopRow(title: String, onBack: () -> Unit, right: @Composable () -> Unit = {}) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.size(40.dp).clip(CircleShape).background(Color(0x33FFFFFF))
                .clickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White) }
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the title all space left between the button and the right slot, and
        // maxLines = 1 keeps long level titles from pushing the row taller.
        Text(
            title, Modifier.weight(1f), color = Color.White,
            fontSize = 17.sp, fontWeight = FontWeight.Black, maxLines = 1,
        )
        right()
    }
}

// This part of the file holds the gold button, the star row and the Arabic text
// composables, together with their shared colours.


@Composable
fun GoldButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, outline: Boolean = false, onClick: () -> Unit) {
    // Outline buttons get a faint white gradient with a gold border and gold text; filled buttons
    // get a gold gradient, a transparent border and dark text.
    val brush = if (outline) Brush.verticalGradient(listOf(Color(0x22FFFFFF), Color(0x11FFFFFF)))
                else Brush.verticalGradient(listOf(Color(0xFFFFDD7A), Color(0xFFE09A1E)))
    // When enabled is false, clickable ignores taps and the alpha drops to 0.45, so a disabled
    // button both looks and acts inert.
    Box(
        modifier = modifier.height(52.dp).clip(RoundedCornerShape(16.dp))
            .background(brush)
            .border(1.dp, if (outline) Gold.copy(alpha = .6f) else Color.Transparent, RoundedCornerShape(16.dp))
            .clickable(enabled = enabled, onClick = onClick).alpha(if (enabled) 1f else .45f),
        contentAlignment = Alignment.Center,
    ) { Text(text, color = if (outline) Gold else Color(0xFF3E2A00), fontSize = 15.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp) }
}

@Composable
private fun Stars(n: Int, size: Int = 18) {
    Row(verticalAlignment = Alignment.Top) {
        repeat(3) { i ->
            Text(if (i < n) "★" else "☆", color = if (i < n) Gold else Dim.copy(alpha = .5f), fontSize = size.sp)
        }
    }
}

@Composable
fun Arabic(text: String, size: Int = 24, color: Color = Gold) {
    Text(
        text,
        modifier = Modifier.fillMaxWidth(),
        color = color,
        fontSize = size.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        style = TextStyle(textDirection = TextDirection.Rtl),
    )
}


// ---------- Home ----------

@Composable
fun SalahChallengeHome(
    onBack: () -> Unit,
    model: SalahChallengeViewModel = hiltViewModel(),
) {
    val store = model.store
    // Reading tick during composition makes this screen a reader of it, so when tick changes the
    // whole screen recomposes and re-reads every store value below.
    model.tick // observe external changes

    // Re-read progress + daily state whenever the screen comes back to the foreground.
    val resumed by rememberIsResumed()
    // The effect restarts each time resumed flips, including the first composition, but refresh
    // runs only on the change to true.
    LaunchedEffect(resumed) { if (resumed) model.refresh() }

    Backdrop {
        // The column scrolls because the level list can run past the screen, and
        // navigationBarsPadding keeps the footer text clear of the system bar.
        Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).navigationBarsPadding()) {
            // Banner
            Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f)) {
                // The banner is held at a 16:9 ratio and cropped to fill it, whatever size the
                // drawable has.
                Image(painterResource(R.drawable.game_salah_challenge), "Salah Challenge", Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                // The overlay darkens the top behind the back button and fades into Night at the
                // bottom, so the banner blends into the backdrop.
                Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color(0x66000000), Color.Transparent, Night))))
                // statusBarsPadding keeps the round back button below the status bar while the
                // image itself runs edge to edge.
                Box(Modifier.statusBarsPadding().padding(12.dp).size(40.dp).clip(CircleShape).background(Color(0x66000000)).clickable(onClick = onBack), contentAlignment = Alignment.Center) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White)
                }
            }
            Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                // Player strip
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(Card).border(1.dp, Gold.copy(0.35f), RoundedCornerShape(20.dp)).padding(vertical = 12.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top,
                ) {
                    StatCell("Level", store.level.toString(), Mint)
                    // Shows earned stars against the maximum, for example 12/30.
                    StatCell("Stars", "${store.totalStars}/${store.maxStars}", Gold)
                    StatCell("Streak", "🔥 ${store.streak}", Color(0xFFFFA24A))
                    StatCell("Coins", "🪙 ${store.coins}", Gold)
                }

                // Daily challenge
                val pulse by rememberInfiniteTransition(label = "d").animateFloat(0.35f, 1f, infiniteRepeatable(tween(1100), RepeatMode.Reverse), label = "p")
                // Once the daily is done the border stays at alpha 0.3; otherwise pulse (0.35 to
                // 1) moves it between 0.3 + 0.35 × 0.6 = 0.51 and 0.9, which makes it glow.
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp))
                        .background(Brush.horizontalGradient(listOf(Color(0xFF5C3F07), Color(0xFF1B3A28))))
                        .border(1.5.dp, Gold.copy(alpha = if (store.dailyDone) 0.3f else (0.3f + pulse * 0.6f)), RoundedCornerShape(22.dp))
                        .clickable(onClick = DailyPlayClick).padding(16.dp),
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("\uD83C\uDF19", fontSize = 36.sp)
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text("DAILY CHALLENGE", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black)
                        // The subtitle switches on store.dailyDone, but the row stays clickable
                        // either way.
                        Text(
                            if (store.dailyDone) "Done today ✓ — come back tomorrow to keep your streak. You can still practise."
                            else "12 mixed questions · 3 lives · +50 coins · 7-day streak +200",
                            color = Color(0xFFF3EAD3), fontSize = 12.sp,
                        )
                    }
                    Icon(Icons.Filled.ChevronRight, null, tint = Gold)
                }

                // 1 vs 1 salah battle — live against real players or friends
                Row(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp))
                        .background(Brush.horizontalGradient(listOf(Color(0xFF7A0F46), Color(0xFFFF2E88))))
                        .clickable(onClick = QuizBattleClick).padding(16.dp),
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("⚔️", fontSize = 32.sp)
                    Spacer(Modifier.width(12.dp))
                    Column(Modifier.weight(1f)) {
                        Text("1 VS 1 SALAH BATTLE", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Black)
                        Text("Live against real players or friends · coin stakes", color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
                    }
                    Icon(Icons.Filled.ChevronRight, null, tint = Color.White)
                }

                // Mode grid
                Text("GAME MODES", color = Gold, fontSize = 13.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
                // The four modes are split into two rows of two, and weight(1f) on each tile makes
                // the tiles in a row share its width equally.
                listOf(SMode.NEXT, SMode.DHIKR, SMode.RAKAH, SMode.QUIZ).chunked(2).forEach { row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        // store.best(mode) goes to the tile, which shows a "Best" line only when
                        // the value is above zero.
                        row.forEach { mode ->
                            ModeTile(mode, store.best(mode), Modifier.weight(1f), ModePlayClick(mode))
                        }
                    }
                }

                // Levels
                Text("🧩 STEP ORDER · LEVELS", color = Gold, fontSize = 13.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
                Text("Tap the steps in the right order. Earn a star to unlock the next level.", color = Dim, fontSize = 12.sp)
                // Unlocking is looked up by list index, but stars are looked up by the level's id.
                SalahContent.levels.forEachIndexed { i, lvl ->
                    val unlocked = store.unlocked(i)
                    // Locked rows turn off clicks, dim to alpha 0.5 and swap the emoji for a lock,
                    // so only unlocked levels can be started.
                    Row(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(Card)
                            .border(1.dp, if (unlocked) Mint.copy(0.4f) else Color(0x22FFFFFF), RoundedCornerShape(18.dp))
                            .clickable(enabled = unlocked, onClick = OrderLevelPlayClick(i)).padding(12.dp).alpha(if (unlocked) 1f else 0.5f),
                        horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            Modifier.size(46.dp).clip(CircleShape)
                                .background(Brush.verticalGradient(listOf(Emerald, Color(0xFF07301F))))
                                .border(1.5.dp, Gold.copy(0.6f), CircleShape),
                            contentAlignment = Alignment.Center,
                        ) { Text(if (unlocked) lvl.emoji else "🔒", fontSize = 22.sp) }
                        Spacer(Modifier.width(12.dp))
                        Column(Modifier.weight(1f)) {
                            Text("Level ${i + 1} · ${lvl.title}", color = Color.White, fontWeight = FontWeight.Black)
                            // par is the time in seconds that a three-star run has to beat.
                            Text("${lvl.steps.size} steps · 3★ under ${lvl.par}s with no mistakes", color = Dim, fontSize = 11.sp)
                        }
                        // Unlocked rows show the three-star meter and locked rows show a lock icon
                        // in the same spot.
                        if (unlocked) Stars(store.stars(lvl.id))
                        else Icon(Icons.Filled.Lock, null, tint = Dim)
                    }
                }

                // Guides
                Text("📖 LEARN FIRST", color = Gold, fontSize = 13.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The two guide buttons split the row evenly through equal weights.
                    GoldButton("Prayer guide", Modifier.weight(1f), onClick = SalahGuideClick)
                    GoldButton("Wudu guide", Modifier.weight(1f), onClick = SalahWuduClick)
                }
                Text(
                    "A learning game, not a replacement for praying or for a teacher. Steps follow the Quran and Sahih hadith; details that differ between the madhabs are not tested.",
                    color = Dim, fontSize = 11.sp, textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                )
            }
        }
    }
}


@Composable
private fun StatCell(label: String, value: String, color: Color) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = color, fontSize = 16.sp, fontWeight = FontWeight.Black)
        Text(label, color = Dim, fontSize = 10.sp)
    }
}

@Composable
private fun ModeTile(m: SMode, best: Int, modifier: Modifier, onClick: () -> Unit) {
    Column(modifier = modifier.height(138.dp).clip(RoundedCornerShape(20.dp))
        .background(Brush.verticalGradient(listOf(Color(0xFF145C3B), Card)))
        .border(1.dp, Mint.copy(.35f), RoundedCornerShape(20.dp)).clickable(onClick = onClick).padding(12.dp),
        verticalArrangement = Arrangement.SpaceBetween) {
        Text(m.emoji, fontSize = 28.sp)
        Column {
            Text(m.title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Black)
            Text(m.sub, color = Dim, fontSize = 10.sp, maxLines = 2)
            // The best score is hidden until the player has a score above zero in this mode.
            if (best > 0) Text("Best $best", color = Gold, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
    }
}

// Lays out the play screen: a title row, then either the result view or the order or
// multiple-choice game for the current session.
@Composable
fun SalahPlayScreen(onBack: () -> Unit, model: SalahPlayViewModel = hiltViewModel()) {
    // One speaker is created here and passed to the result view and both games, so all of them
    // speak through the same instance.
    val speaker = rememberSpeaker()
    Backdrop {
        Column(Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().padding(14.dp), Arrangement.Top, Alignment.Start) {
            val result = model.result
            // Order mode builds the title from the current level; every other mode uses the mode's
            // own emoji and title.
            val title = if (model.mode == SMode.ORDER) "${model.level?.emoji} Level ${model.levelIndex + 1} · ${model.level?.title}"
            else "${model.mode.emoji} ${model.mode.title}"
            TopRow(title, onBack)
            Spacer(Modifier.height(10.dp))
            // The content takes the remaining height below the title row.
            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // A result, once set, takes priority over both games, so the play view is replaced
                // as soon as a round reports.
                when {
                    result != null -> ResultView(model, result, speaker, onBack)
                    model.mode == SMode.ORDER -> {
                        // Keying on seed and levelIndex discards every remembered value in
                        // OrderGame (shuffle, timer, score) whenever either changes, so replaying
                        // or moving to the next level starts clean.
                        key(model.seed, model.levelIndex) {
                            val lvl = model.level
                            if (lvl != null) {
                                OrderGame(lvl, model.seed, speaker, SalahPlayFinishA(model))
                            }
                        }
                    }
                    else -> {
                        key(model.seed) {
                            // Built once per seed: Random(seed) makes the same seed give the same
                            // question list, and remember stops recompositions from rebuilding and
                            // reshuffling it mid-round.
                            val qs = remember { SalahContent.questions(model.mode, Random(model.seed)) }
                            McqGame(model.mode, qs, speaker, SalahPlayFinishB(model))
                        }
                    }
                }
            }
        }
    }
}







/**
 * Runs the step-order game. An intro card comes first, with an optional study list; after START
 * the player taps shuffled tiles and only the next step in level.steps order is accepted. Correct
 * taps add to placed and build a combo; wrong taps cost points and flash the tile. Two wrong taps
 * in a row light up the expected tile. When the last step is placed, a speed bonus and a star
 * count are worked out and passed to onDone.
 */
@Composable
private fun OrderGame(
    level: OrderLevel,
    seed: Long,
    speaker: Speaker,
    onDone: (SResult) -> Unit,
) {
    // studying only controls whether the numbered list of steps appears on the intro card.
    var studying by remember { mutableStateOf(false) }
    var started by remember { mutableStateOf(false) }
    // The shuffle is remembered so tile order stays fixed across recompositions; the same seed
    // always gives the same order.
    val steps = remember { level.steps.shuffled(Random(seed)) }
    // placed holds the accepted steps in correct order, so its size is also the index of the step
    // expected next.
    val placed = remember { mutableStateListOf<SStep>() }
    // mistakes counts every wrong tap in the run, while streakWrong counts only consecutive wrong
    // taps and drives the hint.
    var mistakes by remember { mutableIntStateOf(0) }
    var streakWrong by remember { mutableIntStateOf(0) }
    // combo counts consecutive correct taps; a wrong tap resets it to zero.
    var combo by remember { mutableIntStateOf(0) }
    var score by remember { mutableIntStateOf(0) }
    // Id of the tile most recently tapped wrongly; it is cleared after a short delay to end the
    // red flash.
    var wrongId by remember { mutableStateOf<String?>(null) }
    // Elapsed play time in seconds, kept as a float so per-frame fractions add up.
    var elapsed by remember { mutableFloatStateOf(0f) }
    val haptic = LocalHapticFeedback.current

    // timer ticks only while playing
    LaunchedEffect(started) {
        // Nothing ticks on the intro card; setting started to true restarts this effect and starts
        // the clock.
        if (!started) return@LaunchedEffect
        // last = 0 marks the first frame, which only records its timestamp, so the time before the
        // first frame is never counted.
        var last = 0L
        while (isActive && placed.size < level.steps.size) {
            // Each later frame adds the gap in seconds; frames at 1,000,000,000 ns and
            // 1,016,000,000 ns add 0.016 s. The loop stops once every step is placed, which
            // freezes the final time.
            withFrameNanos { now -> if (last != 0L) elapsed += (now - last) / 1e9f; last = now }
        }
    }
    // Keyed on wrongId, so each new wrong tile restarts the 450 ms countdown before the flash is
    // cleared.
    LaunchedEffect(wrongId) {
        if (wrongId != null) {
            delay(450)
            wrongId = null
        }
    }

    // Until START is pressed, only the intro is composed and the function returns early, so none
    // of the play UI below exists yet.
    if (!started) {
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(22.dp))
                    .background(Card)
                    .border(1.dp, Gold.copy(alpha = .4f), RoundedCornerShape(22.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(level.emoji, fontSize = 52.sp)
                Text(level.title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Black)
                Text(level.intro, color = Ink, fontSize = 13.sp, textAlign = TextAlign.Center)
                Text(
                    "${level.steps.size} steps · ★★★ = no mistakes under ${level.par}s",
                    color = Dim, fontSize = 12.sp,
                )
            }
            if (studying) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(18.dp))
                        .background(Card)
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    // The study list uses level.steps in its true order, numbered from 1, unlike
                    // the shuffled play tiles.
                    level.steps.forEachIndexed { i, s -> StepRow(i + 1, s, speaker) }
                }
            }
            // START sets started, which both switches to the play layout and launches the timer
            // effect.
            GoldButton("START", modifier = Modifier.fillMaxWidth(), onClick = { started = true })
            // The study button hides itself once the list is showing.
            if (!studying) {
                GoldButton(
                    "STUDY THE STEPS FIRST",
                    modifier = Modifier.fillMaxWidth(),
                    outline = true,
                    onClick = { studying = true },
                )
            }
        }
        return
    }

    // The step that must be tapped next; it becomes null when all steps are placed, so no tile can
    // match after that.
    val next = level.steps.getOrNull(placed.size)
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // header: timer · mistakes · combo
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The timer shows mint while it is within par and turns orange once par is passed,
            // which is the three-star time limit.
            Text(
                "⏱ ${elapsed.toInt()}s",
                color = if (elapsed <= level.par) Mint else Color(0xFFFFA24A),
                fontWeight = FontWeight.Black,
            )
            Spacer(Modifier.width(14.dp))
            Text(
                "✗ $mistakes",
                color = if (mistakes == 0) Dim else Red,
                fontWeight = FontWeight.Black,
            )
            Spacer(Modifier.weight(1f))
            // The combo badge appears only from two correct taps in a row.
            if (combo >= 2) Text("🔥 x$combo", color = Gold, fontWeight = FontWeight.Black)
            Spacer(Modifier.width(10.dp))
            Text("$score", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black)
        }
        // mission progress bar
        val progress = animateFloatAsState(
            placed.size.toFloat() / level.steps.size, tween(300), label = "p",
        )
        Box(
            Modifier
                .fillMaxWidth()
                .height(8.dp)
                .clip(CircleShape)
                .background(Color(0x22FFFFFF)),
        ) {
            // The inner bar takes that fraction of the track's width and the full height of the 8
            // dp track.
            Box(
                Modifier
                    .fillMaxWidth(progress.value)
                    .fillMaxHeight()
                    .clip(CircleShape)
                    .background(Brush.horizontalGradient(listOf(Mint, Gold))),
            )
        }

        // BUILD ZONE — the correct sequence grows here
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .clip(RoundedCornerShape(18.dp))
                .background(Color(0x55000000))
                .padding(10.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            // The prompt shows only before the first correct tap and disappears once anything is
            // placed.
            if (placed.isEmpty()) Text(
                "Tap the FIRST step below ↓",
                modifier = Modifier.fillMaxWidth(),
                color = Dim, fontSize = 13.sp, textAlign = TextAlign.Center,
            )
            // Placed steps are numbered in the order they were accepted, which is always the
            // correct order, and show the transliteration when one exists.
            placed.forEachIndexed { i, s ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(Mint.copy(alpha = .14f))
                        .padding(horizontal = 10.dp, vertical = 7.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("${i + 1}", Modifier.width(24.dp), color = Mint, fontWeight = FontWeight.Black)
                    Text(s.pose, fontSize = 16.sp)
                    Spacer(Modifier.width(6.dp))
                    Text(s.title, Modifier.weight(1f), color = Color.White, fontSize = 13.sp,
                        fontWeight = FontWeight.Bold)
                    s.translit?.let { Text(it, color = Gold, fontSize = 10.sp, maxLines = 1) }
                }
            }
        }
        // SORT ZONE — tap the next correct step
        val remaining = steps.filter { s -> placed.none { it.id == s.id } }
        // two-column grid
        val rows = remaining.chunked(2)
        // Filtering the shuffled list by id keeps the shuffle order for the tiles still left, so
        // they do not jump around; chunked(2) makes rows of two, and the last row has one tile
        // when the count is odd.
        rows.forEach { pair ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // key(s.id) ties each tile's shake animation and effects to its step rather than
                // its grid slot, so when a tile leaves and the others shift, none of them inherits
                // another's state.
                pair.forEach { s ->
                    key(s.id) {
                        val isWrong = wrongId == s.id
                        // After two consecutive wrong taps the expected tile gets a thick gold
                        // border, which stays until a correct tap resets streakWrong.
                        val hinted = streakWrong >= 2 && s.id == next?.id
                        val shake = remember { Animatable(0f) }
                        // The shake runs when isWrong becomes true: offsets of 14, −12, 8, −5 and
                        // then 0 px at 45 ms each, about 225 ms in total, ending back at rest.
                        LaunchedEffect(isWrong) {
                            if (isWrong) {
                                for (v in listOf(14f, -12f, 8f, -5f, 0f)) shake.animateTo(v, tween(45))
                            }
                        }
                        Row(
                            Modifier
                                .weight(1f)
                                .height(56.dp)
                                .graphicsLayer { translationX = shake.value }
                                .clip(RoundedCornerShape(14.dp))
                                .background(
                                    when {
                                        // The red fill lasts as long as wrongId points at this
                                        // tile, which is 450 ms after the tap.
                                        isWrong -> Red.copy(alpha = .45f)
                                        else -> Card
                                    },
                                )
                                .border(
                                    if (hinted) 2.dp else 1.dp,
                                    when {
                                        // The hint border is checked before the error border, so
                                        // the expected tile stays gold even while it flashes.
                                        hinted -> Gold
                                        isWrong -> Red
                                        else -> Mint.copy(alpha = .3f)
                                    },
                                    RoundedCornerShape(14.dp),
                                )
                                .clickable {
                                    // Matching is by id against the next expected step, not by the
                                    // tile's position in the grid.
                                    if (s.id == next?.id) {
                                        placed.add(s)
                                        // combo goes up before the score is added, so the first
                                        // correct tap gives 100 + 10 = 110, the second 120, and so
                                        // on.
                                        combo += 1
                                        streakWrong = 0
                                        score += 100 + combo * 10
                                        s.arabic?.let {
                                            // The utterance id includes System.nanoTime(), so it
                                            // differs on every tap, even when the same step is
                                            // tapped again in a later run.
                                            speaker.speak("so_${s.id}${System.nanoTime()}", it, arabicLocale)
                                        }
                                        // Reaching the full step count is the only way this game
                                        // ends and reports.
                                        if (placed.size == level.steps.size) {
                                            // Elapsed time is cut down to whole seconds before the
                                            // bonus and the star check.
                                            val t = elapsed.toInt()
                                            // The speed bonus is 5 points per whole second under
                                            // par and floors at zero; with par 30 and t = 22 it is
                                            // 40.
                                            val speedBonus = ((level.par - t).coerceAtLeast(0)) * 5
                                            // Three stars need no mistakes and t at or under par;
                                            // up to two mistakes, or a flawless run over par,
                                            // gives two; anything else still gives one, so this
                                            // game never reports zero stars.
                                            val stars = when {
                                                mistakes == 0 && t <= level.par -> 3
                                                mistakes <= 2 -> 2
                                                else -> 1
                                            }
                                            // The result passes the step count as both correct and
                                            // total, because every step must end up placed.
                                            onDone(SResult(score + speedBonus, level.steps.size,
                                                level.steps.size, mistakes, t, stars))
                                        }
                                    } else {
                                        // A wrong tap costs 30 points with a floor of zero (a
                                        // score of 20 drops to 0), breaks the combo and builds
                                        // toward the hint.
                                        mistakes += 1
                                        streakWrong += 1
                                        combo = 0
                                        score = (score - 30).coerceAtLeast(0)
                                        // Setting wrongId starts the red flash, the shake and the
                                        // 450 ms clear-down.
                                        wrongId = s.id
                                        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                                    }
                                }
                                .padding(horizontal = 10.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(s.pose, fontSize = 20.sp)
                            Spacer(Modifier.width(6.dp))
                            Text(s.title, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold,
                                maxLines = 2, lineHeight = 14.sp)
                        }
                    }
                }
                // A single tile in the last row gets an empty weighted partner, so it keeps half
                // the width instead of stretching across the row.
                if (pair.size == 1) Spacer(Modifier.weight(1f))
            }
        }
        // The hint text uses the same threshold as the gold border, so the two always appear
        // together.
        if (streakWrong >= 2) Text(
            "💡 Hint: the glowing step comes next.",
            Modifier.fillMaxWidth(), color = Gold, fontSize = 12.sp, textAlign = TextAlign.Center,
        )
    }
}


/** One prayer position: pose emoji + names + detail (+ tappable Arabic/recitation). */
@Composable
private fun StepRow(
    number: Int,
    step: SStep,
    speaker: Speaker,
) {
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0x14FFFFFF))
                .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            number.toString(),
            color = Gold,
            fontWeight = FontWeight.Black,
            modifier = Modifier.width(24.dp),
        )
        Text(step.pose, fontSize = 20.sp)
        Spacer(Modifier.width(8.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(step.title, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 13.sp)
            Text(step.detail, color = Dim, fontSize = 11.sp)
            step.arabic?.let { a ->
                Text(a, color = Gold, fontSize = 16.sp, style = androidx.compose.ui.text.TextStyle(textDirection = androidx.compose.ui.text.style.TextDirection.Rtl))
            }
            step.translit?.let { t -> Text(t, color = Ink, fontSize = 11.sp) }
            // The reference line is left out when it is empty or whitespace.
            if (step.ref.isNotBlank()) {
                Text(
                    step.ref,
                    color = Dim.copy(alpha = 0.8f),
                    fontSize = 9.sp,
                )
            }
        }
        // The listen icon appears only for steps that have Arabic text to speak.
        step.arabic?.let { a ->
            Icon(
                Icons.Filled.VolumeUp,
                contentDescription = "Listen",
                tint = Gold,
                modifier =
                    Modifier.size(26.dp).clickable {
                        // The utterance id here depends only on the step, unlike the timestamped
                        // ids used during play.
                        speaker.speak("st_${step.id}", a, arabicLocale)
                    },
            )
        }
    }
}

// Multiple-choice game helpers: ending a round, moving to the next question and handling an answer.

private fun endMcqGame(
    onDone: (SResult) -> Unit,
    survival: Boolean,
    questions: List<SQ>,
    wrong: SnapshotStateList<SQ>,
    finished: MutableState<Boolean>,
    score: MutableIntState,
    correct: MutableIntState,
    attempted: MutableIntState,
    elapsed: MutableFloatState,
    failed: Boolean = false,
) {
    // The finished flag makes this run once per round: any later call returns before onDone, so a
    // result is never reported twice.
    if (finished.value) return
    finished.value = true
    // Survival rounds use the attempted count as the total, while others use the full question
    // count. For survival stars the denominator is at least 12, so 5 correct out of 5 attempted
    // scores 5/12 ≈ 0.42, which is one star. A failed round always gets zero stars, and review is
    // a copy of the wrong list taken at this moment.
    val result = SResult(
        score.intValue,
        correct.intValue,
        if (survival) attempted.intValue else questions.size,
        wrong.size,
        elapsed.floatValue.toInt(),
        if (failed) 0 else starsFor(correct.intValue, if (survival) max(attempted.intValue, 12) else questions.size),
        wrong.toList(),
        failed,
    )
    onDone(result)
}

private fun nextMcqQuestion(
    maxLives: Int,
    questions: List<SQ>,
    survival: Boolean,
    timeLimit: Float,
    livesLeft: MutableIntState,
    onDone: (SResult) -> Unit,
    wrong: SnapshotStateList<SQ>,
    finished: MutableState<Boolean>,
    score: MutableIntState,
    correct: MutableIntState,
    attempted: MutableIntState,
    elapsed: MutableFloatState,
    index: MutableIntState,
    picked: MutableState<Int?>,
    timeLeft: MutableFloatState,
) {
    // Out of lives ends the round as failed
    if (maxLives > 0 && livesLeft.intValue <= 0) {
        endMcqGame(onDone, survival, questions, wrong, finished, score, correct, attempted, elapsed, true)
        return
    }
    // The round also ends normally once the last question has been answered; with 12 questions
    // lastIndex is 11, and an empty list ends on the first call because lastIndex is −1.
    if (index.intValue >= questions.lastIndex) {
        endMcqGame(onDone, survival, questions, wrong, finished, score, correct, attempted, elapsed)
        return
    }
    // Moving to the next question clears picked so answerMcq will accept a new answer, and resets
    // the countdown only for timed rounds.
    index.intValue = index.intValue + 1
    picked.value = null
    if (!survival) timeLeft.floatValue = timeLimit
}

private fun answerMcq(
    questions: List<SQ>,
    survival: Boolean,
    timeLimit: Float,
    wrong: SnapshotStateList<SQ>,
    maxLives: Int,
    feedback: HapticFeedback,
    index: MutableIntState,
    picked: MutableState<Int?>,
    finished: MutableState<Boolean>,
    attempted: MutableIntState,
    streak: MutableIntState,
    correct: MutableIntState,
    score: MutableIntState,
    timeLeft: MutableFloatState,
    livesLeft: MutableIntState,
    speaker: Speaker,
    choice: Int,
) {
    // getOrNull guards against an index past the end, which leaves the call with nothing to do.
    val current = questions.getOrNull(index.intValue)
    // Only the first pick on a question counts, and nothing counts once the round has finished;
    // further taps return without changing anything.
    if (picked.value == null && current != null && !finished.value) {
        picked.value = choice
        // attempted counts every answer, right or wrong, and becomes the total for survival
        // rounds.
        attempted.intValue = attempted.intValue + 1
        val answer = current.answer
        var points = 0
        if (choice == answer) {
            // The streak goes up before the bonus is worked out, so the current answer already
            // counts toward its own bonus.
            streak.intValue = streak.intValue + 1
            correct.intValue = correct.intValue + 1
            val before = score.intValue
            // Time bonus only when the question is timed
            if (!survival) {
                // The time bonus is the fraction of time left times 50, cut to a whole number;
                // with a 15 s limit and 9 s left it is 30, plus 100 and a streak of 2 × 10 gives
                // 150 points.
                points = (timeLeft.floatValue / timeLimit * 50).toInt()
            }
            points += 100
            score.intValue = before + (points + streak.intValue * 10)
        } else {
            // A wrong answer resets the streak and is saved for the review list. Lives go down
            // only when maxLives is above zero; nextMcqQuestion, not this function, checks whether
            // they have run out.
            streak.intValue = 0
            wrong.add(current)
            if (maxLives > 0) {
                livesLeft.intValue = livesLeft.intValue - 1
            }
            feedback.performHapticFeedback(HapticFeedbackType.LongPress)
        }
        val speak = current.speak
        // Arabic is spoken after every answer in timed rounds, never in survival, and the
        // timestamped id keeps each one distinct.
        if (speak != null && !survival) {
            speaker.speak("mq_${index.intValue}${System.nanoTime()}", speak, arabicLocale)
        }
    }
}

// ---------------- Palette ----------------

// ---------------- Result ----------------

@Composable
private fun ResultView(model: SalahPlayViewModel, result: SResult, speaker: Speaker, onBack: () -> Unit) {
    // The animatable is created when the result view enters composition, and the 0.5 damping ratio
    // makes the spring overshoot past 1 before it settles, so the emoji and stars pop in.
    val anim = remember { Animatable(0f) }
    LaunchedEffect(result) { anim.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 200f)) }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Spacer(Modifier.height(8.dp))
        // Game over is checked before stars, so a failed round always shows the broken heart
        // whatever its star count.
        Text(
            if (result.gameOver) "💔" else when {
                result.stars == 3 -> "🏆"; result.stars >= 1 -> "🌟"; else -> "📖"
            },
            fontSize = 64.sp, modifier = Modifier.graphicsLayer { scaleX = anim.value; scaleY = anim.value },
        )
        Text(
            if (result.gameOver) "Out of lives" else when {
                result.stars == 3 -> "MASHA'ALLAH!"; result.stars == 2 -> "Great job!"
                result.stars == 1 -> "Good effort"; else -> "Keep learning"
            },
            style = TextStyle(
                brush = Brush.verticalGradient(listOf(Color.White, Gold)),
                fontSize = 30.sp,
                fontWeight = FontWeight.Black,
            ),
        )
        Row(verticalAlignment = Alignment.Top) {
            repeat(3) { i ->
                Text(
                    if (i < result.stars) "★" else "☆",
                    color = if (i < result.stars) Gold else Dim.copy(alpha = 0.4f),
                    fontSize = 46.sp,
                    modifier = Modifier.graphicsLayer {
                        // Each star starts growing one third of the way after the one before: at
                        // anim 0.5 star 0 is at 1, star 1 at 0.5 and star 2 at 0. The clamp keeps
                        // the spring's overshoot from drawing stars larger than full size.
                        val t = (anim.value * 3 - i).coerceIn(0f, 1f); scaleX = t; scaleY = t
                    },
                )
            }
        }
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(Card).padding(vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top,
        ) {
            StatCell("Score", "${result.score}", Color.White)
            StatCell("Correct", "${result.correct}/${result.total}", Mint)
            // Mistakes show mint only for a perfect round and red otherwise.
            StatCell("Mistakes", "${result.mistakes}", if (result.mistakes == 0) Mint else Red)
            StatCell("Time", "${result.seconds}s", Gold)
        }
        if (model.newBest) Text("🎉 New personal best!", color = Gold, fontWeight = FontWeight.Black)
        // reward is destructured into xp and coins; when it is null, the reward chips are not
        // shown at all.
        model.reward?.let { (xp, coins) ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                Text(
                    "⭐ +$xp XP",
                    color = Color(0xFF7FDBFF),
                    fontWeight = FontWeight.Black,
                    modifier = Modifier.clip(CircleShape).background(Color(0x227FDBFF))
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                )
                Text(
                    "🪙 +$coins",
                    color = Gold,
                    fontWeight = FontWeight.Black,
                    modifier = Modifier.clip(CircleShape).background(Gold.copy(alpha = 0.15f))
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                )
            }
        }
        if (model.mode == SMode.DAILY) {
            Text("🔥 Daily streak: ${model.store.streak}", color = Color(0xFFFFA24A), fontWeight = FontWeight.Black)
        }
        // NEXT LEVEL appears only when model.hasNext() is true; PLAY AGAIN and BACK are always
        // shown.
        if (model.hasNext()) GoldButton("NEXT LEVEL ▶", Modifier.fillMaxWidth()) { model.next() }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            GoldButton("PLAY AGAIN", Modifier.weight(1f), enabled = true) { model.again() }
            GoldButton("BACK", Modifier.weight(1f), enabled = true, onClick = onBack)
        }
        // Correct order of the level's steps
        if (model.mode == SMode.ORDER) {
            // With no current level, the correct-order section is skipped without any placeholder.
            model.level?.let { lvl ->
                Text(
                    "THE CORRECT ORDER", modifier = Modifier.fillMaxWidth(),
                    color = Gold, fontSize = 13.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp,
                )
                lvl.steps.forEachIndexed { i, st -> StepRow(i + 1, st, speaker) }
            }
        }
        // Review
        if (result.review.isNotEmpty()) {
            Text(
                "REVIEW YOUR MISTAKES", modifier = Modifier.fillMaxWidth(),
                color = Gold, fontSize = 13.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp,
            )
            // Each missed question shows its prompt with line breaks flattened, the correct option
            // found by its answer index, the explanation and the reference.
            result.review.forEach { q ->
                Column(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Card).padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                ) {
                    Text(q.prompt.replace("\n", " "), color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Text("✓ ${q.options[q.answer]}", color = Mint, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Text(q.explain, color = Ink, fontSize = 12.sp)
                    Text("📚 ${q.ref}", color = Dim, fontSize = 10.sp)
                }
            }
        }
        Spacer(Modifier.height(12.dp))
    }
}

// Small state readers and setters used by the backdrop, home, order and multiple-choice games,
// plus a helper that turns a score into a star count.
private fun backdropAlpha(state: State<Float>): Float = state.value

/**
 * Reading state.value inside a composable or effect registers it as a reader, the same as reading
 * the state directly.
 */
private fun homeFlag(state: State<Boolean>): Boolean = state.value

/**
 * Each setter writes a single value into a snapshot state, so any composable reading that state
 * recomposes afterwards.
 */
private fun setOrderSelection(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setOrderIndex(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setOrderProgress(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setOrderAttempts(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setOrderText(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Internal rather than private, so code elsewhere in the module can call it.
 */
internal fun setOrderFraction(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

// Maps the share of correct answers to 0..3 stars.
fun starsFor(correct: Int, total: Int): Int {
    // A zero total returns no stars before the division, which would otherwise be 0/0.
    if (total == 0) return 0

    // Float division gives the correct share; integer division would round every partial score
    // down to zero.
    val percentage = correct.toFloat() / total

    // With 12 questions, 11 correct (0.92) gives 3 stars, 9 (0.75) gives 2, 5 (0.42) gives 1 and 4
    // (0.33) gives 0.
    return when {
        percentage >= 0.9f -> 3
        percentage >= 0.7f -> 2
        percentage >= 0.4f -> 1
        else -> 0
    }
}

/**
 * Returns the current float, which any composable calling it observes.
 */
private fun orderProgressValue(state: State<Float>): Float = state.value

private fun mcqProgressValue(state: State<Float>): Float = state.value

/**
 * Writes the question index straight into the state without checking it against the list size.
 */
private fun setMcqIndex(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setMcqAnswer(state: MutableState<Int?>, value: Int?) {
    state.value = value
}

/**
 * Internal, like the other fraction setters, so it can be called from outside this file.
 */
internal fun setMcqFraction(state: MutableFloatState, value: Float) {
    state.floatValue = value
}

private fun setMcqSelection(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setMcqScore(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setMcqCount(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setMcqStep(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun setMcqAttempts(state: MutableIntState, value: Int) {
    state.intValue = value
}

/**
 * Only the stored float is replaced; nothing else is updated.
 */
internal fun setMcqSecondaryFraction(state: MutableFloatState, value: Float) {
    state.floatValue = value
}
