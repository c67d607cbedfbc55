package com.solnerix.app.presentation.games.salahchallenge

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.Speaker
import com.solnerix.app.presentation.salah.component.arabicLocale

import kotlin.random.Random

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

private val Mint = Color(0xFF2EE07F)

private val Gold = Color(0xFFF2C14E)

private val Ink = Color(0xFFEAF5EE)

private val Dim = Color(0xFF8FB5A0)

private val Red = Color(0xFFE0435D)

private val Card = Color(0xE60A2419)

@Composable
private fun OrderGame(
    level: OrderLevel,
    seed: Long,
    speaker: Speaker,
    onDone: (SResult) -> Unit,
) {
    var studying by remember { mutableStateOf(false) }
    var started by remember { mutableStateOf(false) }
    // The seeded shuffle makes the card order repeatable for a given seed; remember has no key, so
    // a new level or seed arriving later won't reshuffle it.
    val steps = remember { level.steps.shuffled(Random(seed)) }
    val placed = remember { mutableStateListOf<SStep>() }
    var mistakes by remember { mutableIntStateOf(0) }
    var streakWrong by remember { mutableIntStateOf(0) }
    var combo by remember { mutableIntStateOf(0) }
    var score by remember { mutableIntStateOf(0) }
    var wrongId by remember { mutableStateOf<String?>(null) }
    var elapsed by remember { mutableFloatStateOf(0f) }
    val haptic = LocalHapticFeedback.current

    // timer ticks only while playing
    LaunchedEffect(started) {
        // The timer doesn't run while the intro is shown. It starts when START flips started to
        // true.
        if (!started) return@LaunchedEffect
        var last = 0L
        while (isActive && placed.size < level.steps.size) {
            // The first frame only records a timestamp, so elapsed counts real seconds between
            // frames. The loop ends once every step is placed, which freezes the timer at
            // completion.
            withFrameNanos { now -> if (last != 0L) elapsed += (now - last) / 1e9f; last = now }
        }
    }
    // Keyed on wrongId, so a second wrong tap on the same card within 450 ms leaves the value
    // unchanged and neither restarts this delay nor replays that card's shake.
    LaunchedEffect(wrongId) {
        if (wrongId != null) {
            // 450 ms covers the shake (5 × 45 ms = 225 ms) before the red highlight is cleared.
            delay(450)
            wrongId = null
        }
    }

    // The intro screen returns early; the game layout below is only built after START.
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
                    level.steps.forEachIndexed { i, s -> StepRow(i + 1, s, speaker) }
                }
            }
            // START is offered whether or not the steps were studied.
            GoldButton("START", modifier = Modifier.fillMaxWidth(), onClick = { started = true })
            if (!studying) {
                GoldButton(
                    "STUDY THE STEPS FIRST",
                    modifier = Modifier.fillMaxWidth(),
                    outlined = true,
                    onClick = { studying = true },
                )
            }
        }
        return
    }

    // This is the step the player must tap next. It is null once all steps are placed, so no card
    // can match after completion.
    val next = level.steps.getOrNull(placed.size)
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // header: timer · mistakes · combo
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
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
            if (placed.isEmpty()) Text(
                "Tap the FIRST step below ↓",
                modifier = Modifier.fillMaxWidth(),
                color = Dim, fontSize = 13.sp, textAlign = TextAlign.Center,
            )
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
        rows.forEach { pair ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                pair.forEach { s ->
                    key(s.id) {
                        val isWrong = wrongId == s.id
                        // The glow appears after two consecutive wrong taps and goes away on the
                        // next correct tap.
                        val hinted = streakWrong >= 2 && s.id == next?.id
                        val shake = remember { Animatable(0f) }
                        LaunchedEffect(isWrong) {
                            if (isWrong) {
                                // A decaying left-right wobble that always settles back at 0.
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
                                        isWrong -> Red.copy(alpha = .45f)
                                        else -> Card
                                    },
                                )
                                .border(
                                    if (hinted) 2.dp else 1.dp,
                                    when {
                                        // The hint border takes priority over the wrong-tap border
                                        // when both apply.
                                        hinted -> Gold
                                        isWrong -> Red
                                        else -> Mint.copy(alpha = .3f)
                                    },
                                    RoundedCornerShape(14.dp),
                                )
                                .clickable {
                                    if (s.id == next?.id) {
                                        placed.add(s)
                                        combo += 1
                                        streakWrong = 0
                                        // Combo is incremented first, so the first correct tap
                                        // scores 110, the next 120, then 130, and so on.
                                        score += 100 + combo * 10
                                        s.arabic?.let {
                                            // Appending nanoTime gives each spoken phrase a
                                            // distinct utterance id.
                                            speaker.speak("so_${s.id}${System.nanoTime()}", it, arabicLocale)
                                        }
                                        // This fires once, on the final correct tap, because no
                                        // cards remain afterward.
                                        if (placed.size == level.steps.size) {
                                            // Truncated to whole seconds, so 30.9 s counts as 30
                                            // for par, stars and bonus.
                                            val t = elapsed.toInt()
                                            // Five points per second under par. For example, par
                                            // 30 and t 22 give 8 × 5 = 40; at or over par the
                                            // bonus is 0.
                                            val speedBonus = ((level.par - t).coerceAtLeast(0)) * 5
                                            // Three stars need both zero mistakes and t within
                                            // par. A run with no mistakes but over par drops to 2.
                                            val stars = when {
                                                mistakes == 0 && t <= level.par -> 3
                                                mistakes <= 2 -> 2
                                                else -> 1
                                            }
                                            onDone(SResult(score + speedBonus, level.steps.size,
                                                level.steps.size, mistakes, t, stars))
                                        }
                                    } else {
                                        mistakes += 1
                                        streakWrong += 1
                                        combo = 0
                                        // A wrong tap costs 30 points but never takes the score
                                        // below 0, and it also breaks the combo.
                                        score = (score - 30).coerceAtLeast(0)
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
                // On an odd count, the lone last card keeps half width instead of stretching
                // across the row.
                if (pair.size == 1) Spacer(Modifier.weight(1f))
            }
        }
        if (streakWrong >= 2) Text(
            "💡 Hint: the glowing step comes next.",
            Modifier.fillMaxWidth(), color = Gold, fontSize = 12.sp, textAlign = TextAlign.Center,
        )
    }
}
