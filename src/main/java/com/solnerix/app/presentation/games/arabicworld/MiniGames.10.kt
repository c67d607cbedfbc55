package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.i18n.Text

import kotlin.random.Random

import kotlinx.coroutines.delay

/* ───────────── palette ───────────── */
private val AwPanel = Color(0xE6101E3A)
private val AwGreen = Color(0xFF2ECC71)
private val AwRose = Color(0xFFE0435D)
private val AwInk = Color(0xFFEAF0FA)
private val AwDim = Color(0xFF94A6C4)

/* ════════════════════════════════════════════════════════════
 * ⚡ ALPHABET LIGHTNING  (timed speed-round, YES/NO claims)
 * ════════════════════════════════════════════════════════════ */
/** Rapid "is this letter X?" rounds against a clock. Consecutive correct → combo
 * multiplier. Full player in, structured result out. */
@Composable
fun LightningGame(
    ctx: MiniCtx,
    seconds: Int = 30,
    onDone: (GameResult) -> Unit,
) {
    val sk = remember { ScoreKeeper() }
    var q by remember { mutableIntStateOf(0) }
    val rnd = remember { Random(System.nanoTime()) }
    val shown = remember(q) { ctx.pool.random(rnd) }
    // The impostor pool excludes the shown letter. If nothing remains, it falls back to the full
    // letter list minus that letter.
    val claim = remember(q) {
        // 50/50: true name or an impostor drawn from the confusables and the pool.
        if (rnd.nextBoolean()) shown
        else (ArabicCurriculum.confusablesOf(shown) + ctx.pool)
            .filter { it != shown }
            .ifEmpty { AwQuestions.letters.filter { it != shown } }
            .random(rnd)
    }
    var flash by remember { mutableStateOf<Boolean?>(null) }
    var ended by remember { mutableStateOf(false) }
    val timeLeft = useTimer(seconds, !ended) {
        // The ended flag makes onDone fire at most once, and passing !ended above stops the timer
        // once the round is over.
        if (!ended) {
            ended = true
            // q counts answers given, so a round with no taps still passes 1 rather than 0.
            onDone(sk.result((q).coerceAtLeast(1))) // letters answered
        }
    }
    fun answer(isYes: Boolean) {
        // Taps after the clock has ended are ignored.
        if (ended) return
        // A tap is correct when YES matches whether the claim is true. For example, a true claim
        // answered NO counts as a miss.
        val correct = (claim == shown) == isYes
        if (correct) sk.hit() else sk.miss(20)
        ctx.onAnswer(shown, Skill.SPEED, correct)
        flash = correct
        // Bumping q re-keys the remembered letter and claim, which draws a new question, and
        // re-runs the q effect below.
        q++
    }
    // This also runs once at q = 0, before the first answer.
    LaunchedEffect(q) { sk.next() }
    LaunchedEffect(flash) { if (flash != null) { delay(200); flash = null } }
    Column(verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        GameHud("\u26a1 Alphabet Lightning", sk, "Answer as many as you can", timeLeft)
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(26.dp))
                .background(
                    when (flash) { true -> AwGreen.copy(0.30f); false -> AwRose.copy(0.30f); null -> AwPanel }
                ).padding(22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            BigLetter(shown.char, 120)
            Text("Is this " + claim.name + "?", color = AwInk, fontSize = 22.sp, fontWeight = FontWeight.Black)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.Top) {
            AwButton("\u2713 YES", Modifier.weight(1f).height(80.dp), color = AwGreen) { answer(true) }
            AwButton("\u2717 NO", Modifier.weight(1f).height(80.dp), color = AwRose) { answer(false) }
        }
        Text("Combo of 5 \u2192 every point \u00d72", color = AwDim, fontSize = 12.sp)
    }
}
