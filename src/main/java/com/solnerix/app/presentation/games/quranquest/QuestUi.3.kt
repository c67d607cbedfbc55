package com.solnerix.app.presentation.games.quranquest

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import kotlin.math.min

val QGold = Color(0xFFF2C14E)
val QInk = Color(0xFFEAF0FA)
val QDim = Color(0xFF9AA8BF)
val QRight = Color(0xFF2ECC71)
val QWrong = Color(0xFFE0435D)

/**
 * Draws the current question of a quest run with its header, progress, hint, answer feedback
 * and continue button.
 *
 * @param run the run to display
 * @param onQuit the handler called when the quit icon is tapped
 */
@Composable
fun ChallengePanel(run: QuestRun, onQuit: () -> Unit) {
    val q = run.current

    // Frame ticker, active for timed rounds only
    LaunchedEffect(run, run.isTimed) {
        // Keyed on the run and isTimed, so the loop restarts when either changes and is cancelled
        // when the panel leaves composition.
        if (!run.isTimed) return@LaunchedEffect
        var last = 0L
        while (true) {
            // The first frame only records its timestamp. Later frames pass the elapsed
            // nanoseconds as seconds, capped at 0.1 so a stalled or resumed frame cannot drain
            // much time. For example, 16_666_667 ns gives about 0.0167 s, while a 2 s gap gives
            // 0.1.
            withFrameNanos { now ->
                if (last != 0L) run.tick(((now - last) / 1_000_000_000f).coerceAtMost(0.1f))
                last = now
            }
        }
    }

    // Wrong-answer shake
    val shake = remember { Animatable(0f) }
    // Keying on mistakes and wrongPicks.size as well as lastWrong lets each new wrong pick replay
    // the shake, even when lastWrong stays true between picks.
    LaunchedEffect(run.mistakes, run.wrongPicks.size, run.lastWrong) {
        if (run.lastWrong) {
            shake.snapTo(0f)
            // Starting at 0 with an initial velocity of 900 and low damping makes the value swing
            // back and forth around 0 before it settles.
            shake.animateTo(0f, spring(dampingRatio = 0.2f, stiffness = 1200f), 900f)
        }
    }

    // The offset comes before qPanel so the whole panel shakes, background included, scaled down
    // by 40 into dp.
    Column(
        Modifier.fillMaxWidth().padding(12.dp)
            .offset(x = (shake.value / 40f).dp)
            .qPanel()
            .padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Header
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(run.quest.kind.emoji, fontSize = 20.sp)
            Spacer(Modifier.width(8.dp))
            Column(Modifier.weight(1f)) {
                Text(run.quest.title, color = QInk, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                // Target runs count a streak instead of a position. min keeps the label from
                // showing a number past total once index reaches total.
                val sub = if (run.isTarget) {
                    "Streak ${run.streak} / ${run.quest.streakNeeded} in a row"
                } else {
                    "Question ${min(run.index + 1, run.total)} of ${run.total}"
                }
                Text(sub, color = QDim, fontSize = 12.sp)
            }
            if (run.isTimed) TimerRing(run.timeLeft, run.quest.seconds)
            Spacer(Modifier.width(8.dp))
            Icon(
                Icons.Filled.Close, contentDescription = "Quit",
                tint = QDim, modifier = Modifier.size(24.dp).clickable(onClick = onQuit),
            )
        }

        // Segmented progress bar
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // One segment per question, and segments below progress are filled.
            repeat(run.total) { i ->
                Box(
                    Modifier.weight(1f).height(6.dp).clip(CircleShape).background(
                        if (i < run.progress) QGold else Color(0x22FFFFFF)
                    )
                )
            }
        }

        // Question content, animated when the index changes
        AnimatedContent(
            targetState = run.index,
            transitionSpec = { fadeIn() togetherWith fadeOut() },
            label = "q",
        ) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            q.arabic?.let { ar ->
                Box(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp))
                        .background(Brush.verticalGradient(listOf(Color(0xFF1E3A2C), Color(0xFF12261C))))
                        .border(1.dp, QGold.copy(alpha = 0.4f), RoundedCornerShape(18.dp))
                        .padding(vertical = 14.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(ar, color = Color.White, fontSize = 46.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                }
            }

            // Prompt
            Text(q.prompt, color = QInk, fontSize = 17.sp, fontWeight = FontWeight.Bold, lineHeight = 23.sp)

            if (q.puzzle) PuzzleBoard(run) else Options(run)
        } // inner Column
        } // AnimatedContent

        // Hint nudge while the question is unsolved
        if (run.hintShown && !run.solved) {
            // The hint shows only while the question is unsolved, so it disappears once the answer
            // is revealed.
            Row(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                    .background(Color(0x22F39C12)).padding(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("\uD83D\uDCA1", fontSize = 18.sp)
                Spacer(Modifier.width(8.dp))
                val tip = if (q.puzzle) "Not quite \u2014 think of where each one sits. Look at: " + q.reference
                          else "Not quite. One option has been removed. Look at: " + q.reference
                Text(tip, color = Color(0xFFFFD79A), fontSize = 13.sp)
            }
        }

        // Answer feedback and explanation
        if (run.solved) {
            // Only a target run with lastWrong set shows the failure verdict; every other solved
            // state shows as correct.
            val good = !(run.isTarget && run.lastWrong)
            val tone = if (good) QRight else QWrong
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                    .background(tone.copy(alpha = 0.14f))
                    .border(1.dp, tone.copy(alpha = 0.5f), RoundedCornerShape(14.dp))
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // A puzzle reveals all options in order joined by arrows, and other questions
                // reveal the option at the answer index.
                val verdict = if (good) "\u2713 Correct!"
                    else "\u2717 The chain broke \u2014 the answer was: " + (if (q.puzzle) q.options.joinToString(" \u2192 ") else q.options[q.answer])
                Text(verdict, color = tone, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                Text(q.explanation, color = QInk, fontSize = 13.sp, lineHeight = 18.sp)
                Text("\uD83D\uDCD6 ${q.reference}", color = QGold, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
            // Target checks come first because in target runs the label depends on the streak, not
            // on index and total.
            val nextLabel = when {
                run.isTarget && run.streak >= run.quest.streakNeeded -> "Finish"
                run.isTarget -> "Continue  \u203a"
                run.index + 1 >= run.total -> "Finish"
                else -> "Continue  \u203a"
            }
            QButton(nextLabel, Modifier.fillMaxWidth()) { run.next() }
        }
    }
}
