/*
 * Runs the Knowledge Show quiz. The player picks a category, answers a timed multiple-choice
 * question, and play continues until SHOW_QUESTIONS questions are done or SHOW_STRIKES strikes
 * pile up. All game state is remembered inside KnowledgeShowScreen and handed to separate action
 * objects for category, answer, next, clock and game-over. Putting a question in q starts a
 * frame-driven clock. Picking an option or running out of time sets picked, which stops the clock,
 * colours the options and shows Next. endIfNeeded sets over once and banks best score, XP and
 * coins in the store.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton
import com.solnerix.app.presentation.games.arabicworld.GameResult
import androidx.compose.runtime.withFrameNanos
import kotlin.jvm.internal.Ref

// State of the Knowledge Show that its extracted actions read and write.
internal fun setHost(host: MutableState<String>, v: String) { host.value = v }
internal fun setPicked(picked: MutableState<Int?>, v: Int?) { picked.value = v }
internal fun setQuestion(q: MutableState<KQ?>, v: KQ?) { q.value = v }
internal fun setOver(over: MutableState<Boolean>, v: Boolean) { over.value = v }
internal fun isOver(over: MutableState<Boolean>): Boolean = over.value
internal fun scoreOf(score: MutableIntState): Int = score.intValue
internal fun setScore(score: MutableIntState, v: Int) { score.intValue = v }
internal fun stepOf(step: MutableIntState): Int = step.intValue
internal fun setStep(step: MutableIntState, v: Int) { step.intValue = v }
internal fun strikesOf(strikes: MutableIntState): Int = strikes.intValue
internal fun setStrikes(strikes: MutableIntState, v: Int) { strikes.intValue = v }
internal fun leftOf(left: MutableFloatState): Float = left.floatValue
internal fun setLeft(left: MutableFloatState, v: Float) { left.floatValue = v }

/** Five questions or three strikes end the show. */
const val SHOW_QUESTIONS = 5
const val SHOW_STRIKES = 3
/**
 * Seconds on the clock per question. The timer text turns rose below 6.
 */
const val SHOW_SECONDS = 20f

/** Ends the show once all questions are played or the strikes run out, and banks the score. */
internal fun endIfNeeded(
    vm: IqViewModel,
    correctCount: MutableIntState,
    strikes: MutableIntState,
    step: MutableIntState,
    over: MutableState<Boolean>,
    score: MutableIntState,
) {
    // Returns while the game is still on, meaning fewer than 5 steps and fewer than 3 strikes. It
    // also returns once over is set, so rewards are banked only once. For example, step 5 with 1
    // strike passes, and so does step 2 with 3 strikes.
    if (isOver(over) || (stepOf(step) < SHOW_QUESTIONS && strikesOf(strikes) < SHOW_STRIKES)) return
    setOver(over, true)
    vm.store.saveBest("show", scoreOf(score))
    // XP is a twentieth of the score, rounded down, so 1500 gives 75. Coins equal the number of
    // correct answers.
    vm.store.addXp(scoreOf(score) / 20)
    vm.store.addCoins(correctCount.intValue)
    vm.touch()
}

/** Knowledge Show: pick a category, beat the clock, three strikes and you are out. */
@Composable
fun KnowledgeShowScreen(onBack: () -> Unit, vm: IqViewModel = hiltViewModel()) {
    val step = remember { mutableIntStateOf(0) }
    val score = remember { mutableIntStateOf(0) }
    val strikes = remember { mutableIntStateOf(0) }
    val correctCount = remember { mutableIntStateOf(0) }
    val over = remember { mutableStateOf(false) }
    val q = remember { mutableStateOf<KQ?>(null) }
    val picked = remember { mutableStateOf<Int?>(null) }
    val host = remember { mutableStateOf("Welcome to the Knowledge Show! Choose a category.") }
    val left = remember { mutableFloatStateOf(SHOW_SECONDS) }
    val cur = q.value

    // The clock runs while a question is open and unanswered; running out counts as a strike.
    LaunchedEffect(cur) {
        // The effect is keyed on the current question, so a new question cancels the running clock
        // and starts another. No question means no clock.
        if (cur == null) return@LaunchedEffect
        setLeft(left, SHOW_SECONDS)
        // last is handed to the frame listener together with left, and it persists across frames
        // within this question.
        val last = Ref.LongRef()
        val tick = KnowledgeShowClockListener(last, left)
        // Waits frame by frame and stops as soon as an option is picked or left reaches zero or
        // below.
        while (picked.value == null && leftOf(left) > 0f) withFrameNanos(tick)
        if (picked.value == null) {
            // -1 matches no option index. After a timeout only the correct option turns green,
            // clicks are disabled and Next appears, as for a picked answer.
            setPicked(picked, -1); setStrikes(strikes, strikesOf(strikes) + 1)
            setHost(host, "Time's up! ${cur.explain}")
        }
    }

    UScreen("🎤 KNOWLEDGE SHOW", "Best ${vm.store.best("show")} · ${SHOW_QUESTIONS} questions · ${SHOW_STRIKES} strikes", onBack) {
        Row {
            Text("Score ${scoreOf(score)}", Modifier.weight(1f), color = UGold, fontWeight = FontWeight.Black)
            // Draws one ❌ per strike and one ⚪ per strike still left, so 1 strike shows "❌⚪⚪".
            // coerceAtLeast keeps the count passed to repeat from going negative if strikes exceed
            // SHOW_STRIKES.
            Text("❌".repeat(strikesOf(strikes)) + "⚪".repeat((SHOW_STRIKES - strikesOf(strikes)).coerceAtLeast(0)), color = Color.White)
        }
        Text("🎙 ${host.value}", color = UInk, fontSize = 14.sp)
        if (isOver(over)) {
            UCard(UGold) { with(KnowledgeShowOverCard(correctCount, score, step, strikes, over, q, picked, host)) { Content() } }
        } else if (cur == null) {
            // Shown between questions. Cognitive categories and RECALL are not offered, and each
            // row shows (step + 1) × 100 points, so the third question offers 300.
            Text("Question ${stepOf(step) + 1} of $SHOW_QUESTIONS", color = UDim, fontSize = 12.sp)
            Cat.entries.filter { !it.cognitive && it != Cat.RECALL }.forEach { c ->
                NavRow(c.emoji, c.label, "${(stepOf(step) + 1) * 100} points", c.ui,
                    remember(c, step.intValue) { KnowledgeShowCategoryAction(c, q, picked, step, host) })
            }
        } else {
            UCard {
                Row {
                    Text("${cur.cat.emoji} ${cur.cat.label}", Modifier.weight(1f), color = UGold, fontWeight = FontWeight.Black)
                    Text("⏱ ${leftOf(left).toInt()}", color = if (leftOf(left) < 6f) URose else Color.White, fontWeight = FontWeight.Black)
                }
                Text(cur.prompt, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                cur.options.forEachIndexed { i, opt ->
                    val chosen = picked.value
                    // Before an answer every option uses the base colour. After one, the correct
                    // option is green, a wrong chosen option is rose, and the rest keep the base
                    // colour.
                    val bg = when {
                        chosen == null -> Color(0xFF2A1F7A)
                        i == cur.answer -> UGreen.copy(alpha = 0.6f)
                        i == chosen -> URose.copy(alpha = 0.6f)
                        else -> Color(0xFF2A1F7A)
                    }
                    Box(
                        Modifier.fillMaxWidth().clip(RoundedCornerShape(26.dp)).background(bg)
                            .clickable(enabled = chosen == null,
                                onClick = KnowledgeShowAnswerAction(i, cur, correctCount, picked, score, step, host, strikes))
                            .padding(14.dp)
                    ) { Text(opt, color = Color.White, fontWeight = FontWeight.Bold) }
                }
                // Next appears only after an answer or a timeout has set picked.
                if (picked.value != null) {
                    AwButton("Next ›", Modifier.fillMaxWidth(),
                        onClick = KnowledgeShowNextAction(step, q, picked, vm, correctCount, strikes, over, score, host))
                }
            }
        }
    }
}
