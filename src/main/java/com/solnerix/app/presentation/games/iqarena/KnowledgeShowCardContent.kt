/*
 * Renders the body of one Knowledge Show question card: a header row with the category and
 * remaining time, the prompt, one tappable box per option, and a Next button once an answer is
 * chosen. Every piece of game state is a Compose state object owned by the caller, so clicks here
 * change counters and messages that other screens read. The card always draws the question passed
 * in as cur, while Next writes the following question into q, so it shows that question only when
 * built again with the new value. A round ends when Next is pressed at step 4 or above, which sets
 * over rather than loading another question.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton

/** In-card quiz body of Knowledge Show. */
internal class KnowledgeShowCardContent(
    private val cur: KQ,
    private val left: MutableFloatState,
    private val picked: MutableState<Int?>,
    private val correctCount: MutableIntState,
    private val score: MutableIntState,
    private val step: MutableIntState,
    private val host: MutableState<String>,
    private val strikes: MutableIntState,
    private val q: MutableState<KQ>,
    private val vm: IqViewModel,
    private val over: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
            val kq = cur
            Row(verticalAlignment = Alignment.Top) {
                Text("${kq.cat.emoji} ${kq.cat.label}", Modifier.weight(1f), color = UGold, fontWeight = FontWeight.Black)
                // Shows whole seconds by truncation and turns rose below 6, so 5.9 reads "5" in
                // rose while 6.0 stays white.
                Text("⏱ ${left.floatValue.toInt()}", color = if (left.floatValue < 6f) URose else Color.White, fontWeight = FontWeight.Black)
            }
            Text(kq.prompt, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
            kq.options.forEachIndexed { i, opt ->
                val chosen = picked.value
                // Before a pick every option keeps the default colour. After a pick the correct
                // option turns green and a wrong pick turns rose, so a miss shows both.
                val bg = when {
                    chosen == null -> Color(0xFF2A1F7A)
                    i == kq.answer -> UGreen.copy(alpha = 0.6f)
                    i == chosen -> URose.copy(alpha = 0.6f)
                    else -> Color(0xFF2A1F7A)
                }
                // Arabic-category options use a larger font than other categories.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(26.dp))
                        .background(bg)
                        .border(1.dp, Color(0x88FFD86B), RoundedCornerShape(26.dp))
                        .clickable(enabled = chosen == null) {
                            // Options accept clicks only while nothing is picked, so a question
                            // takes at most one answer. Setting picked locks all options and
                            // reveals the colours.
                            picked.value = i
                            if (i == kq.answer) {
                                // The bonus grows by 30 per step and is capped at 180. At step 2 a
                                // correct answer adds 120 + 60 = 180, and at step 4 it adds 240.
                                correctCount.intValue++
                                score.intValue += 120 + minOf(step.intValue * 30, 180)
                                host.value = "🔥 Correct!"
                            } else {
                                strikes.intValue++
                                host.value = "× Not quite"
                            }
                        }
                        .padding(14.dp)
                ) { Text(opt, color = Color.White, fontSize = if (kq.cat == Cat.ARABIC) 26.sp else 15.sp, fontWeight = FontWeight.Bold) }
            }
            // Next appears only after an answer. It either ends the round or advances step,
            // fetches a question, clears picked to unlock the options and resets the host line.
            if (picked.value != null) {
                AwButton("Next ›", Modifier.fillMaxWidth(), onClick = {
                    if (step.intValue >= 4) over.value = true
                    else { step.intValue++; q.value = vm.nextQ(); picked.value = null; host.value = "Next one!" }
                })
            }
    }
}
