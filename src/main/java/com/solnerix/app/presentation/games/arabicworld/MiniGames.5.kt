package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import kotlinx.coroutines.delay

private val AwPanel = Color(0xE6101E3A)

private val AwInk = Color(0xFFEAF0FA)

private val AwGreen = Color(0xFF2ECC71)

private val AwRose = Color(0xFFE0435D)

// ---------- Quiz ----------

@Composable
fun QuizRun(
    title: String,
    questions: List<AwQuestion>,
    ctx: MiniCtx,
    timePerQuestion: Int = 0,
    onDone: (GameResult) -> Unit,
) {
    val sk = remember { ScoreKeeper() }
    var index by remember { mutableIntStateOf(0) }
    var picked by remember { mutableStateOf<Int?>(null) }
    // An empty question list still throws here, because lastIndex is -1. The clamp only keeps
    // index within the list's bounds.
    val q = questions[index.coerceAtMost(questions.lastIndex)]

    // Keyed on index, so this runs once per question, including the first, and replays its prompt
    // audio.
    LaunchedEffect(index) {
        sk.next()
        q.speak?.let { ctx.say(it) }
    }
    // After an answer is picked, wait briefly, then move on or finish.
    LaunchedEffect(picked) {
        if (picked != null) {
            // Hold for 1400 ms so the colored feedback and explanation stay visible before the
            // next question.
            delay(1400)
            // Clear the pick first so the next question starts unanswered. The effect relaunches
            // on this change but does nothing while picked is null.
            picked = null
            // Finishing reports the full question count as the total.
            if (index + 1 >= questions.size) onDone(sk.result(questions.size))
            else index += 1
        }
    }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        GameHud(title, sk, "Question ${index + 1}/${questions.size}", null)
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(22.dp))
                .background(AwPanel)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // One- or two-character text gets the large size. Longer text is shrunk to fit.
            q.big?.let { BigLetter(it, if (it.length <= 2) 96 else 52) }
            Text(
                q.prompt,
                color = AwInk,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            if (q.speak != null) SpeakButton { ctx.say(q.speak) }
        }
        q.options.chunked(2).forEachIndexed { rowIdx, row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                row.forEachIndexed { colIdx, option ->
                    val optionIndex = rowIdx * 2 + colIdx
                    val answered = picked != null
                    val bg = when {
                        // This check comes first, so a correct pick shows green rather than rose.
                        // After a wrong pick, the right option is still shown green.
                        answered && optionIndex == q.answer -> AwGreen.copy(alpha = 0.4f)
                        answered && picked == optionIndex -> AwRose.copy(alpha = 0.4f)
                        else -> Color(0x22FFFFFF)
                    }
                    Box(
                        Modifier
                            .weight(1f)
                            .height(if (q.arabicOptions) 86.dp else 64.dp)
                            .clip(RoundedCornerShape(18.dp))
                            .background(bg)
                            .border(1.5.dp, Color(0x44FFFFFF), RoundedCornerShape(18.dp))
                            .clickable(enabled = !answered) {
                                picked = optionIndex
                                val good = optionIndex == q.answer
                                if (good) sk.hit() else sk.miss(25)
                                ctx.onAnswer(q.letter, q.skill, good)
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            option,
                            color = Color.White,
                            fontSize = if (q.arabicOptions) 38.sp else 16.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
        if (picked != null) {
            Text(
                q.explain,
                modifier = Modifier.fillMaxWidth(),
                color = if (picked == q.answer) AwGreen else AwInk,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
