/*
 * Runs a timed multiple-choice quiz over a list of SQ questions and reports one SResult through
 * onDone when it ends. The mode sets the rules: DAILY gives 15 seconds per question and three
 * lives, RAKAH is a 40-second rush with no per-question clock that moves on by itself, and any
 * other mode gives 20 seconds per question. Taps go to answer(), which scores the choice and
 * records misses, and next() moves to the following question or ends the game. A frame-driven
 * LaunchedEffect counts the clock down and forces a timeout answer or the end. All progress lives
 * in remembered Compose state, and the done flag makes end() report at most once.
 */
package com.solnerix.app.presentation.games.salahchallenge

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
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
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Palette shared by the quiz UI; Card has an alpha below full, so the gradient and background show
 * through it.
 */
private val Mint = Color(0xFF2EE07F)
private val Gold = Color(0xFFF2C14E)
private val Ink = Color(0xFFEAF5EE)
private val Dim = Color(0xFF8FB5A0)
private val Red = Color(0xFFE0435D)
private val Card = Color(0xE60A2419)

@Composable
fun McqGame(mode: SMode, list: List<SQ>, speaker: Speaker, onDone: (SResult) -> Unit) {
    val rush = mode == SMode.RAKAH
    val startLives = if (mode == SMode.DAILY) 3 else 0
    // perQ is the per-question budget in seconds and the divisor of the time bonus; rush never
    // reads it, and total becomes 40 as both the starting clock and the progress-bar denominator.
    val perQ = when (mode) {
        SMode.DAILY -> 15f
        SMode.RAKAH -> 0f
        else -> 20f
    }
    val total = if (rush) 40f else perQ

    var idx by remember { mutableIntStateOf(0) }
    // Null while the current question is unanswered, -1 after a timeout, otherwise the tapped
    // option index.
    var choice by remember { mutableStateOf<Int?>(null) }
    var secs by remember { mutableFloatStateOf(total) }
    var score by remember { mutableIntStateOf(0) }
    var correct by remember { mutableIntStateOf(0) }
    // Counts every answer including timeouts; rush reports it as the question count because the
    // list may not be finished.
    var answered by remember { mutableIntStateOf(0) }
    var combo by remember { mutableIntStateOf(0) }
    var lives by remember { mutableIntStateOf(startLives) }
    var elapsed by remember { mutableFloatStateOf(0f) }
    // Questions answered wrongly or timed out, in order.
    val missed = remember { mutableStateListOf<SQ>() }
    var done by remember { mutableStateOf(false) }

    val haptic = LocalHapticFeedback.current
    // Null when the list is empty or idx is past its end, which triggers the early end() below.
    val q = list.getOrNull(idx)

    fun end(quit: Boolean = false) {
        if (done) return
        done = true
        // Stars use a rush denominator of at least 12, so 5 correct out of 7 answered is rated
        // against 12; a quit always gets 0 stars.
        onDone(SResult(score, correct, if (rush) answered else list.size, missed.size, elapsed.toInt(),
            if (quit) 0 else starsFor(correct, if (rush) maxOf(answered, 12) else list.size), missed.toList(), quit))
    }

    fun answer(k: Int) {
        val cur = list.getOrNull(idx) ?: return
        // Rejects a second answer to the same question, so a tap and a timeout in the same frame
        // cannot both score.
        if (done || choice != null) return
        choice = k
        answered++
        if (k == cur.answer) {
            correct++; combo++ /* bonus for streak */
            score += 100 + (if (rush) 0 else (secs / perQ * 50).toInt()) + if (combo >= 3) 20 else 0
            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        } else {
            // In rush a wrong answer just moves on — never revealed mid-game.
            missed += cur
            combo = 0
            // Only DAILY has lives; the count never drops below 0.
            if (startLives > 0) lives = maxOf(0, lives - 1)
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
        }
        // The nanoTime suffix gives each utterance a distinct id.
        if (!rush) cur.speak?.let { speaker.speak("rp_" + System.nanoTime(), it, com.solnerix.app.presentation.salah.component.arabicLocale) }
    }

    fun next() {
        choice = null
        // Runs before advancing, so the final wrong answer's feedback is seen first; running out
        // of lives reports quit, hence 0 stars.
        if (startLives > 0 && lives <= 0) return end(true)   // all lives lost
        // The clock is reset only in timed modes, because in rush it measures the whole round.
        if (idx >= list.lastIndex) end() else { idx++; if (!rush) secs = perQ }
    }

    // shared timer (rush counts total; daily/challenge count per question)
    LaunchedEffect(Unit) {
        // last stays 0 until the first frame, so that frame adds no time.
        var last = 0L
        while (isActive && !done) {
            withFrameNanos { now ->
                val dt = if (last == 0L) 0f else ((now - last) / 1_000_000_000f).coerceAtLeast(0f)
                last = now
                elapsed += dt
                // In timed modes the clock freezes once a choice exists, so the feedback panel can
                // stay open without causing a timeout.
                if (rush || choice == null) secs -= dt
            }
            if (secs <= 0f) {
                if (rush) { end(); return@LaunchedEffect }
                // Submits -1, which the feedback panel shows as Time's up; choice is then set, so
                // this does not repeat while secs stays at or below 0.
                if (choice == null) answer(-1)
            }
        }
    }
    // rush auto-advance after brief reveal
    LaunchedEffect(choice, idx) { if (rush && choice != null) { delay(380); next() } }

    if (q == null) {
        // With no question to show, the game ends right away and nothing is drawn.
        LaunchedEffect(Unit) { end() }
        return
    }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // header
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Rush shows the correct count because the position in the list means little there.
            Text(if (rush) "✓ $correct" else "${idx + 1} / ${list.size}", color = Ink, fontWeight = FontWeight.Black)
            Spacer(Modifier.width(12.dp))
            // One heart per starting life, filled up to lives: with 1 of 3 left this shows one red
            // heart and two black.
            if (startLives > 0) Text((1..startLives).joinToString("") { if (it <= lives) "❤️" else "🖤" }, fontSize = 14.sp)
            Spacer(Modifier.weight(1f))
            if (combo >= 2) Text("🔥 x$combo  ", color = Gold, fontWeight = FontWeight.Black)
            Text("$score", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black)
        }
        // progress bar
        val pct = (secs / total).coerceIn(0f, 1f)
        // The fill colour follows the fraction left: 9 of 15 seconds (0.6) is mint, 6 of 15 (0.4)
        // is orange, 3 of 15 (0.2) is red.
        Box(Modifier.fillMaxWidth().height(8.dp).clip(CircleShape).background(Color(0x22FFFFFF))) {
            Box(Modifier.fillMaxWidth(pct).fillMaxHeight().clip(CircleShape)
                .background(when { pct > 0.5f -> Mint; pct > 0.25f -> Color(0xFFF39C12); else -> Red }))
        }
        // The value is clamped so the last frame before the end never shows a negative count.
        if (rush) Text("${secs.coerceAtLeast(0f).toInt()}s left — answer as many as you can!", color = Gold, fontSize = 12.sp, fontWeight = FontWeight.Bold)

        // question card — emoji (optional) + the question, and Arabic only when present
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(22.dp))
                .background(Brush.verticalGradient(listOf(Color(0xFF145C3B), Card)))
                .border(1.dp, Gold.copy(0.35f), RoundedCornerShape(22.dp))
                .padding(18.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // pose is optional and shown large above the prompt.
            q.pose?.let { Text(it, fontSize = 44.sp) }
            val lines = q.prompt.split("\n")
            // The first line counts as Arabic only if more lines follow and it holds a character
            // in U+0600–U+06FF; otherwise the whole prompt is shown as plain text.
            val hasArabic = lines.size > 1 && lines[0].any { it in '\u0600'..'\u06FF' }
            if (hasArabic) {
                Arabic(lines[0], 26)
                Text(lines.drop(1).joinToString("\n"), color = Ink, fontSize = 16.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            } else {
                Text(q.prompt, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            }
        }

        // options
        q.options.forEachIndexed { i, opt ->
            val st = when {
                // st codes: 0 before any choice, 1 the correct option once a choice exists, 2 the
                // chosen wrong option, 3 every other option, drawn dimmed.
                choice == null -> 0
                i == q.answer -> 1
                choice != i -> 3
                else -> 2
            }
            // The correct option springs up slightly in scale once a choice is made.
            val sc by animateFloatAsState(if (st == 1) 1.03f else 1f, spring(Spring.DampingRatioMediumBouncy), label = "s")
            val bg = when (st) { 1 -> Mint.copy(0.3f); 2 -> Red.copy(0.35f); else -> Card }
            val edge = when (st) { 1 -> Mint; 2 -> Red; 3 -> Color(0x11FFFFFF); else -> Mint.copy(0.3f) }
            // Clicks are disabled once a choice exists, on top of answer()'s own guard.
            Row(
                Modifier.fillMaxWidth().graphicsLayer { scaleX = sc; scaleY = sc }
                    .clip(RoundedCornerShape(16.dp)).background(bg)
                    .border(1.5.dp, edge, RoundedCornerShape(16.dp))
                    .clickable(enabled = choice == null) { answer(i) }
                    .padding(14.dp)
                    .alpha(if (st == 3) 0.5f else 1f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.size(28.dp).clip(CircleShape).background(Color(0x22FFFFFF)), contentAlignment = Alignment.Center) {
                    // Unanswered options are labelled A, B, C… by index.
                    Text(when (st) { 1 -> "✓"; 2 -> "✗"; else -> ('A' + i).toString() }, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Black)
                }
                Spacer(Modifier.width(10.dp))
                Text(opt, Modifier.weight(1f), color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            }
        }

        // feedback + learn + next (timed modes only — rush has no reveal)
        if (choice != null && !rush) {
            Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color(0x66000000)).padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                val right = choice == q.answer
                // A timeout gives choice -1, which this branch separates from a wrong tap.
                Text(if (right) "✅ Correct!" else if (choice == -1) "⏰ Time's up" else "❌ Not quite", color = if (right) Mint else Red, fontWeight = FontWeight.Black)
                q.speak?.let { arg ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.weight(1f)) { Arabic(arg, 20) }
                        Icon(Icons.Filled.VolumeUp, "Listen", Modifier.size(26.dp).clickable {
                            // Replays the Arabic line on demand, with a fresh utterance id each
                            // time.
                            speaker.speak("rp_" + System.nanoTime(), arg, com.solnerix.app.presentation.salah.component.arabicLocale)
                        }, tint = Gold)
                    }
                }
                Text(q.explain, color = Ink, fontSize = 13.sp)
                Text("📚 ${q.ref}", color = Dim, fontSize = 11.sp)
            }
            // The label checks run in the same order as next(): lives out first, then the last
            // question.
            GoldButton(
                text = if (startLives > 0 && lives <= 0) "SEE RESULT" else if (idx >= list.lastIndex) "FINISH" else "NEXT",
                modifier = Modifier.fillMaxWidth(),
                onClick = { next() },
            )
        }
    }
}
