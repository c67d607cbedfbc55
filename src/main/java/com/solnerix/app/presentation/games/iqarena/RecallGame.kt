/*
 * Runs a memory game on one passage: it is shown for a timed read, hidden for a quiz, then shown
 * again for review. RecallGame keeps a phase string that moves from read to quiz to review. A
 * frame-driven countdown feeds the timer and progress bar in PassageCard. When time runs out or
 * the reader taps ready, KQuiz takes over, and its GameResult is stored and shown in review.
 * Continue then passes that result to onDone.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton
import com.solnerix.app.presentation.games.arabicworld.GameResult

/** A passage shown for a set time, then hidden — questions are answered from memory. */
@Composable
fun PassageCard(p: Passage, secondsLeft: Float?, onReady: (() -> Unit)?) {
    // A null secondsLeft hides the timer and progress bar, and a null onReady hides the button;
    // the review phase passes both as null to get a plain card.
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(22.dp))
            .background(Brush.verticalGradient(listOf(Color(0xFF2A1F0A), Color(0xFF14100A))))
            .border(1.5.dp, Color(0xFFF2C14E), RoundedCornerShape(22.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                "${p.kind.emoji} ${p.kind.label.uppercase()}",
                Modifier.weight(1f),
                color = Color(0xFFF2C14E),
                fontSize = 12.sp,
                fontWeight = FontWeight.Black,
            )
            // The label drops the fraction, so 7.9 seconds shows as 7s and is already red because
            // it is under 8.
            if (secondsLeft != null)
                Text(
                    "⏱ ${secondsLeft.toInt()}s",
                    color = if (secondsLeft < 8) Color(0xFFE0435D) else Color.White,
                    fontWeight = FontWeight.Black,
                )
        }
        Text(p.title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black)

        if (secondsLeft != null) {
            Box(Modifier.fillMaxWidth().height(5.dp).clip(CircleShape).background(Color(0x22FFFFFF))) {
                // The bar width is the fraction of reading time left, for example 12 of 30 seconds
                // gives 0.4. The coerce keeps the width in range when the countdown dips just
                // below zero on its last frame.
                Box(Modifier.fillMaxWidth((secondsLeft / p.readSeconds).coerceIn(0f, 1f)).fillMaxHeight().clip(CircleShape).background(Color(0xFFF2C14E)))
            }
        }

        Text(p.text, color = Color(0xFFF3EAD3), fontSize = 15.sp, lineHeight = 23.sp)
        Text("Source: ${p.source}", color = Color(0xFFB8A57A), fontSize = 11.sp)
        Text(
            "Read carefully — it will be hidden, then ${p.questions.size} questions come from memory.",
            color = Color(0xFF9FB3D1), fontSize = 11.sp,
        )
        if (onReady != null)
            AwButton("I've read it — hide & start ›", Modifier.fillMaxWidth(), onClick = onReady)
    }
}

@Composable
fun RecallGame(passage: Passage, onDone: (GameResult) -> Unit) {
    // All three states are keyed on passage.id, so a new passage starts over in the read phase
    // with the full time and no result.
    var phase by remember(passage.id) { mutableStateOf("read") } // read -> quiz -> review
    val secondsLeft = remember(passage.id) { mutableFloatStateOf(passage.readSeconds.toFloat()) }
    var result: GameResult? by remember(passage.id) { mutableStateOf(null) }

    // Countdown through the reading phase.
    LaunchedEffect(passage.id, phase) {
        if (phase == "read") {
            // A value of 0 marks the first frame, which only records its timestamp. Frame times
            // have an arbitrary origin, so subtracting from 0 would wipe out the countdown at
            // once.
            var last = 0L
            // Each frame subtracts the real elapsed time, for example about 0.0167 s at 60 Hz, so
            // the countdown does not depend on the frame rate.
            while (secondsLeft.floatValue > 0f && phase == "read") {
                withFrameNanos { t ->
                    if (last != 0L) secondsLeft.floatValue -= (t - last) / 1_000_000_000f
                    last = t
                }
            }
            // The phase changes only if it is still read, so an earlier tap on ready is not
            // overridden.
            if (phase == "read") phase = "quiz"
        }
    }

    when (phase) {
        "read" -> PassageCard(passage, secondsLeft.floatValue) { phase = "quiz" }
        "quiz" -> Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("📖 ${passage.title} — from memory", color = Color(0xFFF2C14E), fontWeight = FontWeight.Black)
            // The result is stored before the phase changes, so the review header can read it.
            KQuiz("🧠 Recall", passage.questions.shuffled(), { r ->
                result = r; phase = "review"
            })
        }
        else -> Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            result?.let { Text("You remembered ${it.correct} of ${passage.questions.size}", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Black) }
            PassageCard(passage, null, null) // review with the source shown
            // Each question is listed with the option at its answer index, which is the correct
            // reply.
            passage.questions.forEach { q ->
                Text("• ${q.prompt}  →  ${q.options[q.answer]}", color = Color(0xFFDDE6F5), fontSize = 13.sp)
            }
            // Nothing happens if no result has been stored.
            AwButton("Continue", Modifier.fillMaxWidth(), onClick = { result?.let(onDone) })
        }
    }
}
