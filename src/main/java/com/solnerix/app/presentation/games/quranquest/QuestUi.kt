/*
 * Builds the Compose screens of a quest game: an NPC greeting and quest briefing, a question panel
 * driven by a QuestRun, a reward summary, a gate quiz driven by a GateRun with its outcome screen,
 * and a small direction pill. The panels keep almost no game state of their own. On each
 * recomposition they read the run's fields, such as current, index, order, picked and solved, and
 * they send taps back through run.choose, run.next or the callbacks they are given. A shared
 * palette, the qPanel frame and the small button, chip and title helpers give the panels a common
 * look.
 */
package com.solnerix.app.presentation.games.quranquest

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.text.style.TextAlign
import kotlin.math.min
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import kotlin.math.cos
import kotlin.math.sin

/**
 * Shared palette for the panels below. QRight and QWrong colour correct and wrong answers, and
 * difficultyColor and TimerRing reuse them for the easy/low and hard/urgent ends of their scales.
 */
val QGold = Color(0xFFF2C14E)
val QGoldDeep = Color(0xFFB0760E)
val QEmerald = Color(0xFF1B7A4D)
val QNight = Color(0xFF0B1324)
val QPanel = Color(0xF0101A2C)
val QInk = Color(0xFFEAF0FA)
val QDim = Color(0xFF9AA8BF)
val QRight = Color(0xFF2ECC71)
val QWrong = Color(0xFFE0435D)

/**
 * Frames any content as a rounded panel. The order matters: clip first, so the gradient and the
 * border follow the rounded shape. Callers add padding before qPanel to get an outer margin and
 * after it to get inner spacing, as in padding(14.dp).qPanel().padding(16.dp).
 */
fun Modifier.qPanel(shape: RoundedCornerShape = RoundedCornerShape(22.dp), color: Color = QGold.copy(alpha = .45f)): Modifier =
    this.clip(shape)
        .background(Brush.verticalGradient(listOf(Color(0xF2152238), Color(0xF20D1626))))
        .border(1.dp, color, shape)

@Composable
fun GoldTitle(text: String, size: Int = 22) {
    // Fills the glyphs with a three-stop vertical gradient brush instead of a flat colour, and
    // adds a blurred dark shadow. size is taken as sp.
    Text(text, style = TextStyle(
        brush = Brush.verticalGradient(listOf(Color(0xFFFFF1B8), QGold, QGoldDeep)),
        fontSize = size.sp, fontWeight = FontWeight.Black, shadow = Shadow(Color(0x88000000), blurRadius = 8f)
    ))
}

@Composable
fun QButton(text: String, modifier: Modifier = Modifier, primary: Boolean = true, enabled: Boolean = true, icon: androidx.compose.ui.graphics.vector.ImageVector? = null, onClick: () -> Unit) {
    // Disabled wins over primary: a disabled primary button gets the grey gradient, not the gold
    // one.
    val bg = when {
        !enabled -> Brush.verticalGradient(listOf(Color(0xFF2A3346), Color(0xFF222A3A)))
        primary -> Brush.verticalGradient(listOf(Color(0xFFFFDD7A), Color(0xFFE09A1E)))
        else -> Brush.verticalGradient(listOf(Color(0xFF233552), Color(0xFF18263D)))
    }
    // Only an enabled primary button gets the light border and the dark text and icon tint. Every
    // other state uses the faint white border, with QInk text when enabled and QDim when disabled.
    val border = if (primary && enabled) Color(0xFFFFEDB0) else Color(0x33FFFFFF)
    // clickable(enabled, ...) keeps onClick from firing while disabled, so callers need no guard
    // of their own. The height is fixed at 52dp, and the width comes from the caller's modifier.
    Row(modifier.height(52.dp).clip(RoundedCornerShape(16.dp)).background(bg).border(1.dp, border, RoundedCornerShape(16.dp))
        .clickable(enabled, onClick = onClick).padding(horizontal = 16.dp), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        // The icon is decorative (null content description). The 8dp spacer is added only when an
        // icon is present, so text-only buttons stay centred.
        if (icon != null) { Icon(icon, null, modifier = Modifier.size(20.dp), tint = if (primary && enabled) Color(0xFF3E2A00) else QInk); Spacer(Modifier.width(8.dp)) }
        Text(text, color = if (primary && enabled) Color(0xFF3E2A00) else if (enabled) QInk else QDim, fontWeight = FontWeight.ExtraBold, fontSize = 16.sp)
    }
}

@Composable
fun Chip(text: String, color: Color) {
    // The same colour is used at 16% alpha for the fill, 40% for the border and full strength for
    // the text, so one argument tints the whole chip.
    Text(text, modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(color.copy(alpha = .16f))
        .border(1.dp, color.copy(alpha = .4f), RoundedCornerShape(8.dp)).padding(horizontal = 8.dp, vertical = 3.dp),
        color = color, fontSize = 11.sp, fontWeight = FontWeight.Bold)
}

/**
 * The mapping runs EASY to QRight, MEDIUM to a fixed orange and HARD to QWrong. The when has no
 * else branch, so a new Difficulty value will not compile until it is mapped here.
 */
fun difficultyColor(d: Difficulty) = when (d) { Difficulty.EASY -> QRight; Difficulty.MEDIUM -> Color(0xFFF39C12); Difficulty.HARD -> QWrong }

/** Warm pixel-parchment palette — the RPG look. */

/**
 * NPC dialogue + quest briefing. The NPC greets you with a tap-to-skip typewriter
 * line, then reveals the quest card (title, description, XP/coins/perfect reward).
 */
@Composable
fun NpcDialog(
    npc: Npc,
    done: Boolean,
    perfect: Boolean,
    onClose: () -> Unit,
    onStart: () -> Unit,
) {
    // 0 = greeting, 1 = quest briefing (tapping the greeting advances).
    var step by remember(npc.id) { mutableIntStateOf(0) }
    // The reward figures below come from this quest object, and step only chooses which of the
    // NPC's two lines is shown.
    val quest = npc.quest
    // Switching step swaps the text from intro to story. Because shown is keyed on the text, that
    // switch also restarts the typewriter from zero.
    val greeting = if (step == 0) npc.intro else npc.story
    // Typewriter reveal for the current line; tap skips to the full text.
    var shown by remember(greeting) { mutableIntStateOf(0) }
    // Keyed on the text, so a new line cancels the old loop and starts a new one. The loop adds
    // one character every 18ms, so a 90-character line takes about 1.6s. Once a tap sets shown to
    // the full length, the while test fails and the coroutine ends.
    LaunchedEffect(greeting) {
        while (shown < greeting.length) {
            delay(18)
            shown++
        }
    }

    Column(
        Modifier
            .fillMaxWidth()
            .padding(14.dp)
            .qPanel()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .size(52.dp)
                    .clip(CircleShape)
                    .background(
                        Brush.radialGradient(listOf(Color(npc.robe), Color(0xFF0D1626))),
                    )
                    .border(2.dp, QGold, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // The avatar shows the first character of the name; an empty name leaves the
                // circle blank.
                Text(
                    npc.name.take(1),
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Black,
                )
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(npc.name, color = QInk, fontSize = 17.sp, fontWeight = FontWeight.ExtraBold)
                Text(npc.role.label, color = QGold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
            Icon(
                Icons.Filled.Close,
                contentDescription = "Close",
                tint = QDim,
                modifier = Modifier.size(26.dp).clickable(onClick = onClose),
            )
        }

        // The NPC speaks (a dim quote bubble).
        Text(
            "“" + greeting.take(shown) + "”",
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(14.dp))
                .background(Color(0x22FFFFFF))
                .clickable {
                    // One tap finishes a line still typing. Only a tap on an already complete
                    // greeting moves to the briefing, and taps on the finished story line do
                    // nothing.
                    if (shown < greeting.length) shown = greeting.length
                    else if (step == 0) step = 1
                }
                .padding(12.dp),
            color = QInk,
            fontSize = 15.sp,
            lineHeight = 21.sp,
        )

        if (step == 0) {
            // Skips ahead to the briefing even while the greeting is still typing.
            QButton("Wa alaikum assalam  ›", Modifier.fillMaxWidth(), false) { step = 1 }
        } else {
            // The quest briefing.
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0x1AF2C14E))
                    .border(1.dp, QGold.copy(alpha = 0.35f), RoundedCornerShape(16.dp))
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("📜", fontSize = 18.sp)
                    Spacer(Modifier.width(6.dp))
                    Text(
                        quest.title,
                        modifier = Modifier.weight(1f),
                        color = QInk,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                    // The badge appears only for a completed quest, and perfect picks the diamond
                    // wording over the plain tick.
                    if (done) {
                        Text(
                            if (perfect) "💎 Perfect" else "✓ Done",
                            color = QRight,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
                Text(quest.description, color = QDim, fontSize = 13.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    Chip("${quest.kind.emoji} ${quest.kind.label}", QGold)
                    Chip(quest.difficulty.label, difficultyColor(quest.difficulty))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    // For a completed quest the card shows a fixed 50 XP and 0 coins instead of
                    // the quest's own values. The perfect bonus line is fixed text that is always
                    // shown.
                    Text(
                        "⭐ +${if (done) 50 else quest.xp} XP",
                        color = QInk,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        "🪙 +${if (done) 0 else quest.coins}",
                        color = QGold,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        "💎 Perfect +200",
                        color = Color(0xFF7FDBFF),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                QButton("Later", Modifier.weight(1f), false, onClick = onClose)
                // The same onStart callback serves both the first run and a replay; only the label
                // depends on done.
                QButton(
                    if (done) "Replay" else "Start Quest",
                    Modifier.weight(1.4f),
                    icon = Icons.Filled.PlayArrow,
                    onClick = onStart,
                )
            }
        }
    }
}


/**
 * Draws the current question of a quest run with its header, progress, hint, answer feedback
 * and continue button.
 *
 * @param run the run to display
 * @param onQuit the handler called when the quit icon is tapped
 */
@Composable
fun ChallengePanel(run: QuestRun, onQuit: () -> Unit) {
    // Read once per recomposition. Every child below shows this question, and the header and
    // buttons use the run's index, total and streak.
    val q = run.current

    // Frame ticker, active for timed rounds only
    LaunchedEffect(run, run.isTimed) {
        // Untimed runs leave the effect at once. The keys make the loop start again if the run
        // object or its timed flag changes.
        if (!run.isTimed) return@LaunchedEffect
        // Zero means no frame seen yet. The first frame only records its time, so the first tick
        // never receives the time since boot.
        var last = 0L
        while (true) {
            // withFrameNanos suspends until the next frame, which paces the loop to the display.
            // The loop ends only when the effect is cancelled, when this panel leaves composition
            // or a key changes.
            withFrameNanos { now ->
                if (last != 0L) run.tick(((now - last) / 1_000_000_000f).coerceAtMost(0.1f))
                // The difference is turned from nanoseconds to seconds and capped at 0.1s. Frames
                // 16.7ms apart call tick(0.0167), while a 2s stall after a pause still drains only
                // 0.1s.
                last = now
            }
        }
    }

    // Wrong-answer shake
    val shake = remember { Animatable(0f) }
    // The effect restarts whenever the mistake count, the number of wrong picks or lastWrong
    // changes. It animates only when lastWrong is true, so a correct answer does not shake the
    // panel.
    LaunchedEffect(run.mistakes, run.wrongPicks.size, run.lastWrong) {
        if (run.lastWrong) {
            shake.snapTo(0f)
            // The spring starts and ends at 0 but is given an initial velocity of 900. With low
            // damping it swings back and forth around 0 before settling, and the Column offset
            // divides that value by 40 to get dp, so each wrong answer gives a short sideways
            // wobble.
            shake.animateTo(0f, spring(dampingRatio = 0.2f, stiffness = 1200f), 900f)
        }
    }

    // The shake offset comes before qPanel, so the whole framed panel moves, not just its
    // contents.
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
                // Target-mode runs count a streak against quest.streakNeeded, and other runs count
                // questions. min caps the shown number at total, so an index of 5 with total 5
                // reads "Question 5 of 5", not 6.
                val sub = if (run.isTarget) {
                    "Streak ${run.streak} / ${run.quest.streakNeeded} in a row"
                } else {
                    "Question ${min(run.index + 1, run.total)} of ${run.total}"
                }
                Text(sub, color = QDim, fontSize = 12.sp)
            }
            // The ring gets the remaining time and the quest's full seconds, and from these
            // TimerRing works out the filled share.
            if (run.isTimed) TimerRing(run.timeLeft, run.quest.seconds.toFloat())
            Spacer(Modifier.width(8.dp))
            Icon(
                Icons.Filled.Close, contentDescription = "Quit",
                tint = QDim, modifier = Modifier.size(24.dp).clickable(onClick = onQuit),
            )
        }

        // Segmented progress bar
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // One segment per question. Segments whose index is below run.progress are gold, so
            // progress 3 of 5 lights the first three. A total of 0 draws no segments.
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
        // Cross-faded whenever run.index changes. The body reads q from the outer scope, not the
        // lambda's state value.
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // The large Arabic block is drawn only when the question has Arabic text.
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

            // Puzzle questions use slot ordering, and all others use the option list. Both read
            // the same run and report taps to it.
            if (q.puzzle) PuzzleBoard(run) else Options(run)
        } // inner Column
        } // AnimatedContent

        // Hint nudge while the question is unsolved
        if (run.hintShown && !run.solved) {
            // The nudge stays visible until the question is solved. Its wording matches the
            // question type: puzzles get a placement hint, while option questions are told that
            // one option was removed.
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
            // An answer counts as bad only in target mode when the last pick was wrong. In the
            // other modes a solved question always shows the green verdict.
            val good = !(run.isTarget && run.lastWrong)
            val tone = if (good) QRight else QWrong
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp))
                    .background(tone.copy(alpha = 0.14f))
                    .border(1.dp, tone.copy(alpha = 0.5f), RoundedCornerShape(14.dp))
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // On a broken chain the answer shown is the puzzle's options in stored order
                // joined by arrows, or the single option at q.answer for multiple choice.
                val verdict = if (good) "\u2713 Correct!"
                    else "\u2717 The chain broke \u2014 the answer was: " + (if (q.puzzle) q.options.joinToString(" \u2192 ") else q.options[q.answer])
                Text(verdict, color = tone, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                Text(q.explanation, color = QInk, fontSize = 13.sp, lineHeight = 18.sp)
                Text("\uD83D\uDCD6 ${q.reference}", color = QGold, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            }
            // Order matters. Target runs finish once the streak reaches streakNeeded and otherwise
            // continue whatever the index is. Other runs finish on the last question, where index
            // 4 of total 5 gives 4 + 1 >= 5, so the label is Finish.
            val nextLabel = when {
                run.isTarget && run.streak >= run.quest.streakNeeded -> "Finish"
                run.isTarget -> "Continue  \u203a"
                run.index + 1 >= run.total -> "Finish"
                else -> "Continue  \u203a"
            }
            // Every state advances through run.next(). This panel does not end the run itself, so
            // the run decides what Finish does.
            QButton(nextLabel, Modifier.fillMaxWidth()) { run.next() }
        }
    }
}


// Draws the selectable answer options of a quiz question.
@Composable
private fun Options(run: QuestRun) {
    // Options are listed in run.order, which pairs each display position with an index into
    // q.options. Colours and checks use the original index, while choose gets the position.
    val q = run.current
    // Only five labels exist, so this list assumes run.order has at most five entries.
    val letters = listOf("A", "B", "C", "D", "E")
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        run.order.forEachIndexed { pos, origIdx ->
            val eliminated = run.eliminated == origIdx && !run.solved
            val wrong = origIdx in run.wrongPicks
            // The correct option is revealed only after solving, never while the player is still
            // picking.
            val correct = run.solved && origIdx == q.answer
            // correct is checked before wrong, so if the right option is also in wrongPicks it is
            // shown green.
            val bg = when {
                correct -> QRight.copy(0.25f)
                wrong -> QWrong.copy(0.18f)
                else -> Color(0x18FFFFFF)
            }
            val br = when {
                correct -> QRight
                wrong -> QWrong.copy(0.7f)
                else -> Color(0x33FFFFFF)
            }
            // A row can be tapped only while the question is unsolved and the option is neither a
            // past wrong pick nor eliminated, so each wrong option can be tried at most once.
            Row(
                modifier = Modifier.fillMaxWidth().height(52.dp).clip(RoundedCornerShape(14.dp))
                    .background(bg).border(1.5.dp, br, RoundedCornerShape(14.dp))
                    .clickable(enabled = !run.solved && !wrong && !eliminated, onClick = { run.choose(pos) })
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier.size(30.dp).clip(CircleShape)
                        .background(when { correct -> QRight; wrong -> QWrong; else -> Color(0x33F2C14E) }),
                    contentAlignment = Alignment.Center
                ) {
                    Text(letters[pos], color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Black)
                }
                Spacer(Modifier.width(12.dp))
                // Only the eliminated option's text is dimmed. Its background and border stay
                // neutral.
                Text(
                    q.options[origIdx], color = if (eliminated) QDim.copy(0.35f) else QInk,
                    fontSize = 15.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f)
                )
                if (correct) Icon(Icons.Filled.CheckCircle, null, tint = QRight)
                if (wrong) Icon(Icons.Filled.Cancel, null, tint = QWrong)
            }
        }
    }
}


/* ===== Puzzle: tap the pieces into order, one slot after another ===== */

@Composable
private fun PuzzleBoard(run: QuestRun) {
    // Slots are indexed by position in q.options, and each slot is filled from run.placed at the
    // same position.
    val q = run.current
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Slots
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            for (i in q.options.indices) {
                // getOrNull leaves the later slots empty while placed is shorter than the option
                // count. With 4 options and 2 placed, slots 3 and 4 show only their numbers.
                val w = run.placed.getOrNull(i)
                Row(
                    modifier = Modifier.fillMaxWidth().height(44.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (w != null) QGold.copy(alpha = 0.18f) else Color(0x10FFFFFF))
                        .border(
                            1.dp,
                            if (w != null) QGold.copy(alpha = 0.6f) else Color(0x22FFFFFF),
                            RoundedCornerShape(12.dp)
                        )
                        .padding(horizontal = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("${i + 1}", color = QGold, fontSize = 14.sp, fontWeight = FontWeight.Black)
                    Spacer(Modifier.width(12.dp))
                    Text(w ?: "", color = QInk, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                }
            }
        }

        Text("Tap in order:", color = QDim, fontSize = 12.sp)
        // Available pieces
        val remaining = run.pool.filter { it !in run.placed }
        // remaining hides any pool string that is already in placed. This compares text, so two
        // pool pieces with the same text disappear together once one is placed. The tap handler
        // for each piece comes from PuzzleBoardTapAction(run, w).
        FlowRowCompat(remaining) { w ->
            Text(
                text = w,
                modifier = Modifier.clip(RoundedCornerShape(12.dp))
                    .background(
                        Brush.verticalGradient(listOf(Color(0xFFFFE08A), Color(0xFFE6A92A)))
                    )
                    .clickable(onClick = PuzzleBoardTapAction(run, w))
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                color = Color(0xFF3E2A00), fontSize = 14.sp, fontWeight = FontWeight.ExtraBold
            )
        }
    }
}


/**
 * Simple wrapping layout: items are placed two per row, rows stacked in a column.
 */
@Composable
private fun <T> FlowRowCompat(items: List<T>, content: @Composable (T) -> Unit) {
    // Pairs up items two per row.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // chunked(2) splits the items into pairs, with a shorter last row when the count is odd: 5
        // items give rows of 2, 2 and 1. An empty list draws an empty column.
        items.chunked(2).forEach { rowItems ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // Items keep their own width, and rows are not stretched to a common width.
                rowItems.forEach { content(it) }
            }
        }
    }
}

/**
 * Draws a circular countdown. The arc shows the share of time left and is coloured green, then
 * orange, then red as it shrinks.
 */
@Composable
private fun TimerRing(left: Float, total: Float) {
    // The share is clamped to 0..1, so overtime or a left value above total never over-draws the
    // arc. Example: 12 of 30 seconds gives 0.4.
    val frac = (left / total).coerceIn(0f, 1f)
    // Above half is green, above a quarter is orange, and a quarter or less is red. The 0.4 from
    // the example above falls in the orange band.
    val color = when { frac > .5f -> QRight; frac > .25f -> Color(0xFFF39C12); else -> QWrong }
    Box(Modifier.size(44.dp), contentAlignment = Alignment.Center) {
        Canvas(Modifier.fillMaxSize()) {
            drawArc(
                color = Color(0x22FFFFFF), startAngle = 0f, sweepAngle = 360f,
                useCenter = false, style = Stroke(5f),
            )
            // Starting at -90 degrees puts the arc's start at twelve o'clock, since canvas angles
            // count from three o'clock. A sweep of 360 times frac then fills clockwise: 0.4 covers
            // 144 degrees.
            drawArc(
                color = color, startAngle = -90f, sweepAngle = 360f * frac,
                useCenter = false, style = Stroke(5f, cap = StrokeCap.Round),
            )
        }
        // toInt truncates, so 12.9 seconds shows 12. Negative time shows as 0.
        Text(left.toInt().coerceAtLeast(0).toString(), color = color, fontSize = 14.sp, fontWeight = FontWeight.Black)
    }
}


/**
 * Shows the end-of-quest summary. The stats come from the run, and the XP, coins, first-time flag,
 * level-up and achievements come from result.
 */
@Composable
fun QuestResultPanel(title: String, run: QuestRun, result: QuestResult, onDone: () -> Unit) {
    val appear = remember { Animatable(0f) }
    val xpAnim = remember { Animatable(0f) }
    // Pop the trophy in first, then count the XP up.
    LaunchedEffect(Unit) {
        // The two animations run one after the other in the same coroutine. The trophy grows over
        // 500ms, then the XP figure counts from 0 up to result.xp over 900ms. Keyed on Unit, the
        // effect plays once each time the panel enters composition.
        appear.animateTo(1f, tween(500))
        xpAnim.animateTo(result.xp.toFloat(), tween(900))
    }
    val inf = rememberInfiniteTransition(label = "r")
    // glow moves between 0.4 and 1 and reverses every 900ms. The border alpha 0.4 + 0.4 × glow
    // therefore pulses between 0.56 and 0.8.
    val glow by inf.animateFloat(0.4f, 1f, infiniteRepeatable(tween(900), RepeatMode.Reverse), label = "g")
    Column(
        Modifier.fillMaxWidth().padding(18.dp).qPanel(color = QGold.copy(alpha = 0.4f + 0.4f * glow)).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The font size scales with appear, so the emoji grows from 0sp to 54sp as the first
        // animation runs.
        Text(if (result.perfect) "💎" else "🏆", fontSize = (54 * appear.value).sp)
        GoldTitle(if (result.perfect) "PERFECT QUEST" else "QUEST COMPLETE", 24)
        Text(title, color = QInk, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
            // Three stats from the run, shown side by side and evenly spaced.
            ResultStat("Correct", "${run.correctCount}"); ResultStat("First try", "${run.firstTryCount}"); ResultStat("Mistakes", "${run.mistakes}")
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            // Shows the animated counter cut to an integer, so it climbs in whole steps to the
            // final XP.
            RewardPill("⭐", "+${xpAnim.value.toInt()} XP", Color(0xFF7FDBFF))
            // The coin pill is left out entirely when the result grants no coins.
            if (result.coins > 0) RewardPill("🪙", "+${result.coins}", QGold)
        }
        // The replay note is tied to firstTime. It does not check the coin amount.
        if (!result.firstTime) Text("Replay — XP only. Coins are for first completions.", color = QDim, fontSize = 12.sp)
        // The banner appears only when result.levelUp is set, and result.newLevel gives the number
        // it displays.
        if (result.levelUp) LevelUpBanner(result.newLevel)
        // Each achievement gets its own row with its emoji, title, detail and coin bonus. An empty
        // list adds nothing.
        result.achievements.forEach { ach ->
            Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color(0x22F2C14E)).padding(10.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(ach.emoji, fontSize = 22.sp); Spacer(Modifier.width(8.dp))
                Column(Modifier.weight(1f)) { Text("Achievement: ${ach.title}", color = QInk, fontSize = 14.sp, fontWeight = FontWeight.Bold); Text(ach.detail, color = QDim, fontSize = 12.sp) }
                Text("+${ach.coins} 🪙", color = QGold, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
        }
        QButton("Continue", Modifier.fillMaxWidth(), onClick = onDone)
    }
}

// --- Palette ---

@Composable
fun ResultStat(label: String, value: String) {
    // The value sits above its label, both centred in the column.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = QInk, fontSize = 22.sp, fontWeight = FontWeight.Black)
        Text(label, color = QDim, fontSize = 11.sp)
    }
}

/**
 * Rounded pill for one reward figure. The colour is used at 16% alpha for the fill, 60% for the
 * border and full strength for the text.
 */
@Composable
fun RewardPill(emoji: String, text: String, color: Color) {
    Row(
        modifier = Modifier
            .clip(CircleShape)
            .background(color.copy(alpha = 0.16f))
            .border(1.dp, color.copy(alpha = 0.6f), CircleShape)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(emoji, fontSize = 16.sp)
        Spacer(Modifier.width(6.dp))
        Text(text, color = color, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
    }
}

@Composable
fun LevelUpBanner(level: Int) {
    val inf = rememberInfiniteTransition(label = "lv")
    // s swings from 0.95 to 1.05 and back, taking 600ms each way. The arrow's 22sp font therefore
    // pulses between about 20.9sp and 23.1sp.
    val s by inf.animateFloat(0.95f, 1.05f, infiniteRepeatable(tween(600), RepeatMode.Reverse), label = "s")
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(
                Brush.horizontalGradient(listOf(Color(0xFF5C3F07), Color(0xFF9A6A0C), Color(0xFF5C3F07))),
            )
            .border(1.dp, QGold, RoundedCornerShape(16.dp))
            .padding(12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The arrow pulses with the infinite scale animation
        Text("⬆️", fontSize = (22 * s).sp)
        Spacer(Modifier.width(8.dp))
        Text(
            "LEVEL UP!  You are now level $level",
            color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Black,
        )
    }
}


// The knowledge gate panel: plays a quiz run, shows each question and its options,
// and reports the score when finished.
@Composable
fun GatePanel(run: GateRun, onQuit: () -> Unit, onFinish: (Int) -> Unit) {
    // q is read before the finished check, so run.current is accessed even for a run that has
    // finished.
    val q = run.current
    // A finished run draws nothing here and reports its score once through onFinish. Keyed on
    // Unit, the effect fires each time this branch enters composition, not on every recomposition.
    if (run.finished) {
        LaunchedEffect(Unit) { onFinish(run.score) }
        return
    }
    Column(
        Modifier.fillMaxWidth().padding(12.dp).qPanel(color = QGold).padding(16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("🚪", fontSize = 22.sp)
            Spacer(Modifier.width(8.dp))
            Column(Modifier.weight(1f)) {
                GoldTitle("THE KNOWLEDGE GATE", 17)
                // The pass mark in the subtitle is the fixed number 8, and the question count
                // comes from the run.
                Text("${run.zone.name} · pass with 8/${run.questions.size}", color = QDim, fontSize = 12.sp)
            }
            Icon(
                Icons.Filled.Close,
                contentDescription = "Leave",
                tint = QDim,
                modifier = Modifier.size(24.dp).clickable { onQuit() }
            )
        }
        // Progress chips, colour-coded as answered
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
            // One chip per question. run.results holds a Boolean for each answered question, and
            // getOrNull gives null for any index not answered yet.
            run.questions.indices.forEach { i ->
                val done = run.results.getOrNull(i)
                // Answered chips show green with a tick or red with a cross. Of the unanswered
                // chips, only the one at run.index is tinted gold to mark the current question,
                // and the rest show their number.
                val col = when (done) {
                    true -> QRight
                    false -> QWrong
                    null -> if (i == run.index) QGold.copy(alpha = 0.5f) else Color(0x22FFFFFF)
                }
                Box(
                    Modifier.weight(1f).height(22.dp).clip(RoundedCornerShape(6.dp)).background(col),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        when (done) { true -> "✓"; false -> "✗"; null -> "${i + 1}" },
                        color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Black
                    )
                }
            }
        }

        Text("Question ${run.index + 1}", color = QGold, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        q.arabic?.let {
            Text(
                it, Modifier.fillMaxWidth(), color = Color.White, fontSize = 40.sp,
                fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
            )
        }
        Text(q.prompt, color = QInk, fontSize = 17.sp, fontWeight = FontWeight.Bold, lineHeight = 23.sp)

        // Answer cards in shown order, coloured once an option has been picked
        val letters = listOf("A", "B", "C", "D")
        // Cards follow run.order, which gives each display position an index into q.options.
        // run.choose gets the display position, while the colouring compares option indices with
        // q.answer and picked.
        run.order.forEachIndexed { displayPos, optionIndex ->
            val picked = run.picked
            val isThis = picked == optionIndex
            val isCorrect = optionIndex == q.answer
            // Before a pick every card is idle. After a pick the correct option turns green even
            // if the player chose another one, the chosen wrong option turns red, and the rest
            // stay idle.
            val state = when {
                picked == null -> "idle"
                isCorrect -> "right"
                isThis -> "wrong"
                else -> "idle"
            }
            // The cards are clickable only while nothing is picked, so each question takes exactly
            // one answer.
            Row(
                Modifier.fillMaxWidth().height(50.dp).clip(RoundedCornerShape(14.dp))
                    .background(
                        when (state) {
                            "right" -> QRight.copy(alpha = 0.25f)
                            "wrong" -> QWrong.copy(alpha = 0.22f)
                            else -> Color(0x18FFFFFF)
                        }
                    )
                    .border(
                        1.5.dp,
                        when (state) { "right" -> QRight; "wrong" -> QWrong; else -> Color(0x33FFFFFF) },
                        RoundedCornerShape(14.dp)
                    )
                    .clickable(enabled = picked == null) { run.choose(displayPos) }
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // getOrElse falls back to a blank label when there are more than four options.
                Text(letters.getOrElse(displayPos) { "" }, color = QGold, fontSize = 14.sp, fontWeight = FontWeight.Black)
                Spacer(Modifier.width(12.dp))
                Text(q.options[optionIndex], color = QInk, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            }
        }

        // The explanation and the Next button appear only after a pick. Until then the player
        // cannot advance.
        if (run.picked != null) {
            Text(
                q.explanation + "  (" + q.reference + ")",
                color = QDim, fontSize = 12.sp, lineHeight = 17.sp
            )
            // The last question's button reads "See result". Whatever the label, it calls
            // run.next(), and the run's finished flag then triggers the onFinish branch above.
            QButton(
                if (run.index + 1 >= run.questions.size) "See result" else "Next  ›",
                Modifier.fillMaxWidth()
            ) { run.next() }
        }
    }
}


// Panel that reports the result of a gate quiz, with its reward pills and buttons.
@Composable
fun GateResultPanel(
    zone: Zone,
    score: Int,
    passed: Boolean,
    firstPass: Boolean,
    nextZone: Zone?,
    levelUp: Int?,
    onDone: () -> Unit,
    onRetry: () -> Unit
) {
    // passed chooses the gold or red border, the emoji and the heading. The pass threshold itself
    // is decided by the caller.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(18.dp)
            .qPanel(color = if (passed) QGold else QWrong.copy(0.7f))
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(if (passed) "🕌" else "📖", fontSize = 54.sp)
        GoldTitle(if (passed) "GATE OPENED" else "NOT YET", size = 26)
        // Shows the score over a fixed 10.
        Text(
            "$score / 10 correct",
            color = QInk, fontSize = 20.sp, fontWeight = FontWeight.Black
        )

        if (passed) {
            // The fixed XP and coin pills show only on the first pass. A repeated pass shows just
            // the unlock message.
            if (firstPass) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    RewardPill("⭐", "+400 XP", Color(0xFF7FDBFF))
                    RewardPill("🪙", "+150", QGold)
                }
            }
            // A following zone is announced, with a level requirement added only when its minLevel
            // is above 1. With no next zone, the message says every zone has been cleared.
            Text(
                if (nextZone != null)
                    "New region unlocked: ${nextZone.emoji} ${nextZone.name}" +
                        (if (nextZone.minLevel > 1) " (needs level ${nextZone.minLevel})" else "")
                else
                    "You have cleared every zone of Quran Quest. MashaAllah!",
                color = QGold, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        } else {
            Text(
                "You need 8. Replay the quests in ${zone.name} to " +
                    "revise, then try again — there's no penalty.",
                color = QDim, fontSize = 13.sp, textAlign = TextAlign.Center
            )
        }
        // Shown for a pass or a fail whenever the caller supplies a new level number.
        if (levelUp != null) LevelUpBanner(levelUp)

        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Try again appears only after a fail. After a pass the row holds the single Continue
            // or map button.
            if (!passed) {
                QButton("Try again", Modifier.weight(1f), false, onClick = onRetry)
            }
            // Reads "To the map" only when passing unlocked a next zone. In every case it calls
            // onDone.
            QButton(
                if (passed && nextZone != null) "To the map" else "Continue",
                modifier = Modifier.weight(1f), onClick = onDone
            )
        }
    }
}


/** Compact pill with an arrow drawn along the given bearing, followed by the label and distance. */
@Composable
fun GuideArrow(bearing: Float, distance: Float, label: String) {
    // Rounded pill with a small arrowhead for direction, followed by the label and the distance in
    // whole metres.
    Row(
        modifier =
            Modifier
                .clip(CircleShape)
                .background(Color(0xAA0B1324))
                .border(1.dp, QGold.copy(alpha = 0.5f), CircleShape)
                .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Canvas(Modifier.size(22.dp)) {
            val cx = size.width / 2
            val cy = size.height / 2
            // The bearing is in degrees clockwise from up. Canvas angles start at three o'clock
            // with y pointing down, so subtracting 90 makes bearing 0 point to the top and 90 to
            // the right.
            val rad = Math.toRadians((bearing - 90f).toDouble())
            // The tip sits 0.45 of the canvas width from the centre along the bearing. Bearing 0
            // gives (cx, cy − 0.45w).
            val tip = Offset(cx + cos(rad).toFloat() * size.width * 0.45f, cy + sin(rad).toFloat() * size.width * 0.45f)
            // The two barbs sit 140 degrees either side of the tip direction, so they sweep back
            // behind the centre. They lie 0.35 of the width out, shorter than the tip.
            val l = Math.toRadians((bearing - 90f + 140f).toDouble())
            val r = Math.toRadians((bearing - 90f - 140f).toDouble())
            // The outline runs tip, left barb, centre, right barb and back to the tip. Passing
            // through the centre cuts a notch into the back of the head.
            val head =
                Path().apply {
                    moveTo(tip.x, tip.y)
                    lineTo(cx + cos(l).toFloat() * size.width * 0.35f, cy + sin(l).toFloat() * size.width * 0.35f)
                    lineTo(cx, cy)
                    lineTo(cx + cos(r).toFloat() * size.width * 0.35f, cy + sin(r).toFloat() * size.width * 0.35f)
                    close()
                }
            drawPath(head, QGold)
        }
        Spacer(Modifier.width(6.dp))
        // toInt truncates the distance, so 12.8 shows as "12 m".
        Text("$label · ${distance.toInt()} m", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = QInk)
    }
}
