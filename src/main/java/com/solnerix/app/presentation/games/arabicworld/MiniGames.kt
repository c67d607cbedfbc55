/*
 * Runs a set of Jetpack Compose mini-games that drill Arabic letters: finding, listening, tracing,
 * target shooting, a lane runner, yes/no speed rounds, memory matching and word building. Every
 * game takes a MiniCtx for its letter pool, speech and answer reporting, keeps its own
 * ScoreKeeper, and finishes by passing a GameResult to onDone. Round-based games use a round or
 * question counter as the key for remember and LaunchedEffect, so a new counter value brings a new
 * target, clears per-round state and re-runs the per-round effect. The timed games read their
 * countdown from useTimer, which runs on animation frames. They share GameHud, AwButton,
 * SpeakButton and the Aw colour constants for their look.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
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
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.i18n.Text
import kotlin.math.sin
import kotlin.random.Random
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// ───────────────────────── theme ─────────────────────────
val AwBg = Color(0xFF071226)
/**
 * Colours are 0xAARRGGBB longs, so the leading byte is alpha: AwPanel's E6 leaves the panel
 * slightly see-through over the game background, while the other colours here are fully opaque.
 */
val AwPanel = Color(0xE6101E3A)
val AwGold = Color(0xFFF2C14E)
val AwTeal = Color(0xFF16C7B7)
val AwRose = Color(0xFFE0435D)
val AwGreen = Color(0xFF2ECC71)
val AwInk = Color(0xFFEAF0FA)
val AwDim = Color(0xFF94A6C4)

// Top bar of a mini game: title and progress, combo streak, optional countdown and score.
@Composable
fun GameHud(title: String, sk: ScoreKeeper, progress: String, timeLeft: Float? = null) {
    // The title and progress column takes the leftover width through weight(1f), which keeps the
    // combo, timer and score pushed against the right edge.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(AwPanel)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(title, color = AwGold, fontSize = 13.sp, fontWeight = FontWeight.Black)
            Text(progress, color = AwDim, fontSize = 11.sp)
        }
        // The streak appears only from a combo of 2 upward. The extra "×2" tag depends only on the
        // keeper's multiplier being above 1, not on the combo value itself.
        if (sk.combo >= 2) {
            Text("🔥${sk.combo}${if (sk.multiplier > 1) " ×2" else ""}", color = Color(0xFFFFB347),
                fontWeight = FontWeight.Black, modifier = Modifier.padding(end = 10.dp))
        }
        // Passing null hides the clock, and untimed games do this. The shown value is truncated,
        // so 5.7 seconds reads "⏱ 5" and is drawn in rose because it is below 6.
        if (timeLeft != null) {
            Text("⏱ ${timeLeft.toInt()}", color = if (timeLeft < 6f) AwRose else AwInk,
                fontWeight = FontWeight.Black, modifier = Modifier.padding(end = 10.dp))
        }
        Text("${sk.score}", color = Color.White, fontWeight = FontWeight.Black, fontSize = 20.sp)
    }
}

/**
 * The size is taken in sp, with 96 as the default. QuizRun drops this to 52 for prompts longer
 * than two characters.
 */
@Composable
fun BigLetter(text: String, size: Int = 96, color: Color = Color.White) {
    Text(text, color = color, fontWeight = FontWeight.Bold, fontSize = size.sp, textAlign = TextAlign.Center)
}

// This part of MiniGames holds the speak button and the timer hook
// that counts a value down on each animation frame.

@Composable
fun SpeakButton(onClick: () -> Unit) {
    // A 54 dp circular teal button. Its only action is the caller's onClick, and it carries the
    // content description "Listen" for accessibility services.
    Box(
        Modifier.size(54.dp).clip(CircleShape)
            .background(Brush.radialGradient(listOf(AwTeal, Color(0xFF0B6E66))))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) { Icon(Icons.AutoMirrored.Filled.VolumeUp, contentDescription = "Listen", tint = Color.White) }
}

/** Counts [initial] seconds down to 0 on animation frames. Calls onEnd when it reaches 0. */
@Composable
private fun useTimer(initial: Int, running: Boolean = true, onEnd: () -> Unit): Float {
    // The remaining seconds live in remembered state, so a change to running restarts the effect
    // without resetting the count.
    var secs by remember { mutableFloatStateOf(initial.toFloat()) }
    // Keyed on running: flipping it relaunches the effect. Once the clock hits 0 the caller sets
    // its ended flag, which relaunches the effect with secs already at 0, so onEnd runs a second
    // time. RunnerGame and LightningGame both guard against this with their ended flag.
    LaunchedEffect(running) {
        var last = 0L
        // The loop stops when the composition leaves, when running is false, or when the count
        // reaches 0. Each pass waits for exactly one frame.
        while (isActive && running && secs > 0f) {
            withFrameNanos { now ->
                if (last != 0L) {
                    val dt = (now - last) / 1_000_000_000f
                    secs = (secs - dt).coerceAtLeast(0f)
                }
                last = now
            }
        }
        // This also runs when the effect starts with running false and the count already spent,
        // not only at the moment the count reaches zero.
        if (secs <= 0f) onEnd()
    }
    return secs.coerceAtLeast(0f)
}

@Composable
fun FindLetterGame(ctx: MiniCtx, rounds: Int = 6, onDone: (GameResult) -> Unit) {
    val sk = remember { ScoreKeeper() }
    val round = remember { mutableIntStateOf(0) }
    // Seeded from nanoTime once per game, so target picks and option shuffles differ between plays
    // but stay stable across recompositions.
    val rng = remember { Random(System.nanoTime()) }
    // A new target is drawn only when the round counter changes. The same letter can come up in
    // two rounds in a row, because the draw does not exclude the previous one.
    val target = remember(round.intValue) {
        ctx.pool.random(rng)
    }
    // Up to seven distractors plus the target, which sometimes appears twice
    val options = remember(round.intValue) {
        // Confusable letters go first in the filler list, but the later shuffle before take(7)
        // means they are not guaranteed a place among the distractors.
        val confo = ArabicCurriculum.confusablesOf(target)
        val filler = (confo + ctx.pool + AwQuestions.letters.shuffled(rng).take(6))
            .filter { it != target }
        (filler.distinct().shuffled(rng).take(7) + target +
            if (rng.nextBoolean()) listOf(target) else emptyList()).shuffled(rng)
    }
    // Holds the option indices already removed this round. Tiles are hidden by index, so the two
    // copies of a doubled target disappear separately.
    val gone = remember(round.intValue) { mutableStateListOf<Int>() }

    // Each new round advances the score keeper and speaks the target's Arabic name once, before
    // any tap.
    LaunchedEffect(round.intValue) {
        sk.next(); ctx.say(target.arabicName)
    }

    val inf = rememberInfiniteTransition("f")
    // t sweeps 0 to 6.28 (about 2π) every six seconds, so the sine offsets below return to their
    // starting values when the sweep restarts.
    val t by inf.animateFloat(0f, 6.28f, infiniteRepeatable(tween(6000)), label = "t")

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        GameHud("👀 Find the letter", sk, "Round ${round.intValue + 1}/$rounds")
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(AwPanel).padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Find  ", color = AwInk, fontSize = 18.sp)
            Text(target.name, color = AwGold, fontSize = 22.sp, fontWeight = FontWeight.Black)
            Spacer(Modifier.weight(1f))
            SpeakButton { ctx.say(target.arabicName) }
        }
        BoxWithConstraints(
            Modifier.fillMaxWidth().height(380.dp).clip(RoundedCornerShape(22.dp))
                .background(Brush.verticalGradient(listOf(Color(0xFF0F2A55), Color(0xFF081530))))
        ) {
            // Tiles are laid out on a 3-wide grid by index: column idx % 3, row idx / 3. Nine
            // options at most (seven distractors plus two targets) fill three rows.
            options.forEachIndexed { idx, letter ->
                if (idx !in gone) {
                    // Depth cycles through four scales by index: 0.75, 0.87, 0.99 and 1.11.
                    // Neighbouring tiles therefore look nearer or farther.
                    val depth = 0.75f + (idx % 4) * 0.12f
                    // Columns start at 8%, 40% and 72% of the width. For example, idx 4 sits in
                    // column 1 at 0.40 × width, plus a drift of up to 14 dp either way.
                    val cx = maxWidth * (0.08f + (idx % 3) * 0.32f) + (sin(t + idx * 1.9f) * 14f).dp
                    // Rows start at 6%, 36% and 66% of the 380 dp height, with up to 10 dp of
                    // vertical bob. The 1.4 factor makes the bob run out of step with the
                    // horizontal drift.
                    val cy = maxHeight * (0.06f + (idx / 3) * 0.30f) + (sin(t * 1.4f + idx) * 10f).dp
                    Box(
                        Modifier
                            .offset(cx, cy).size(78.dp)
                            .graphicsLayer {
                                scaleX = depth
                                scaleY = depth
                                rotationZ = sin(t + idx) * 6f
                            }
                            .clip(RoundedCornerShape(20.dp))
                            .background(Brush.verticalGradient(listOf(Color(0xFF3A6FD8), Color(0xFF1D3D8A))))
                            .border(2.dp, Color(0x66FFFFFF), RoundedCornerShape(20.dp))
                            .clickable {
                                // The click handler is built freshly per tap from this tile's
                                // letter and index, the target, the gone list and the round state,
                                // and is then invoked at once.
                                FindLetterGameAnswer(letter, target, sk, ctx, rounds, onDone, gone, idx, round)()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(letter.char, color = Color.White, fontSize = 40.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}

// Builds one listening question per round from the shuffled pool, cycling through it when rounds exceed its size.
@Composable
fun ListenGame(ctx: MiniCtx, rounds: Int = 6, onDone: (GameResult) -> Unit) {
    // Questions are built once per composition of the game, so recompositions never reshuffle
    // them. The pool must be non-empty for the modulo. For example, with 4 pool letters and 6
    // rounds, rounds 5 and 6 reuse the first two shuffled letters.
    val qs = remember {
        val pool = ctx.pool.shuffled()
        (0 until rounds).map { AwQuestions.listen(pool[it % pool.size], AwQuestions.letters) }
    }
    // Listening questions get no per-question time limit (0), and the full alphabet is passed as
    // the source of wrong options.
    QuizRun("🔊 Listen & choose", qs, ctx, 0, onDone)
}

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
    // Clamping keeps a lookup in range during the frame where index could pass the end. It still
    // needs at least one question, since an empty list has lastIndex −1.
    val q = questions[index.coerceAtMost(questions.lastIndex)]

    // Each new question advances the score keeper, then plays its audio if it has any. This is why
    // a listening question speaks by itself on arrival.
    LaunchedEffect(index) {
        sk.next()
        q.speak?.let { ctx.say(it) }
    }
    // After an answer is picked, wait briefly, then move on or finish.
    LaunchedEffect(picked) {
        // Resetting picked to null re-runs this effect with null, which does nothing. The real
        // work happens only in the run that saw a pick.
        if (picked != null) {
            // The 1.4 s pause keeps the green and rose answer colours and the explanation on
            // screen before the next question replaces them.
            delay(1400)
            picked = null
            // The game ends after the last question instead of moving the index, so index never
            // passes lastIndex through this path.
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
            // Prompts of one or two characters, such as a single letter, are shown at 96 sp.
            // Anything longer falls back to 52 sp so it fits.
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
        // Options are shown two per row. The flat index is rebuilt as rowIdx × 2 + colIdx, so the
        // third option (row 1, column 0) gets index 2 and lines up with q.answer.
        q.options.chunked(2).forEachIndexed { rowIdx, row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                row.forEachIndexed { colIdx, option ->
                    val optionIndex = rowIdx * 2 + colIdx
                    val answered = picked != null
                    // After an answer, the correct tile always turns green, even when the player
                    // picked another. A wrong pick turns rose, and every other tile keeps the
                    // faint default.
                    val bg = when {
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
                                // Setting picked disables every tile through clickable(enabled =
                                // !answered) and starts the delayed advance, so each question
                                // scores a single tap.
                                picked = optionIndex
                                val good = optionIndex == q.answer
                                // A correct tap adds a hit. A wrong one calls miss with 25, and
                                // the result is also reported to ctx with the question's letter
                                // and skill.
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
        // The explanation appears only once an answer is chosen. It is green when the pick was
        // right and plain ink when it was wrong.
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

/* ─────────────────── Trace a Letter ─────────────────── */

@Composable fun TraceBoard(letter: ArabicLetter, onScored: (TraceScorer.Result) -> Unit) {
    // The board's pixel size is unknown until the first layout, so it starts at zero and is filled
    // in by onSizeChanged.
    var size by remember { mutableStateOf(IntSize.Zero) }
    // A fresh scorer for this letter at the current pane size; rebuilt on letter/resize.
    val scorer = remember(letter, size) {
        // No scorer exists until the board has a width. The guide image and real scoring therefore
        // appear only after the first layout, and a change in size builds a new scorer.
        if (size.width > 0) TraceScorer(letter.char, size.width, size.height) else null
    }
    // Holds one point list per finger drag, in drawing order, and is cleared whenever the letter
    // changes.
    val strokes = remember(letter) { mutableStateListOf<SnapshotList>() }
    var result by remember(letter) { mutableStateOf<TraceScorer.Result?>(null) }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            Modifier.fillMaxWidth().aspectRatio(1f).clip(RoundedCornerShape(24.dp))
                .background(Brush.verticalGradient(listOf(Color(0xFF13305E), Color(0xFF0A1A38))))
                .border(2.dp, AwGold.copy(alpha = 0.5f), RoundedCornerShape(24.dp))
                .onSizeChanged { size = it }
                .pointerInput(letter, result) {
                    // Once scored, the board stops taking strokes.
                    if (result != null) return@pointerInput
                    // A drag start opens a new stroke seeded with the touch point. Later moves
                    // append to the last stroke, so a new stroke must exist before onDrag can add
                    // to it.
                    detectDragGestures(
                        onDragStart = { strokes.add(SnapshotList().apply { pts.add(Pair(it.x, it.y)) }) },
                        onDrag = { change, _ -> strokes.last().pts.add(Pair(change.position.x, change.position.y)) },
                    )
                },
        ) {
            // The faint guide bitmap from the scorer is drawn under the player's ink and stretched
            // to fill the square board.
            scorer?.let { Image(it.guide.asImageBitmap(), null, Modifier.fillMaxSize()) }
            Canvas(Modifier.fillMaxSize()) {
                strokes.forEach { s ->
                    val pts = s.pts
                    // A stroke with a single point, from a touch that never moved, is kept but not
                    // drawn.
                    if (pts.size >= 2) {
                        val p = Path().apply {
                            moveTo(pts[0].first, pts[0].second)
                            pts.drop(1).forEach { lineTo(it.first, it.second) }
                        }
                        // Ink width scales with the board: a 1000 px wide board gives a 35 px
                        // line. Round caps and joins make the polyline look like one smooth pen
                        // stroke.
                        drawPath(p, AwGold, style = Stroke(width = size.width * 0.035f, cap = StrokeCap.Round, join = StrokeJoin.Round))
                    }
                }
            }
        }

        val r = result
        if (r == null) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                AwButton("Clear", Modifier.weight(1f), primary = true) { strokes.clear() }
                AwButton("Check ✓", Modifier.weight(1f), enabled = strokes.isNotEmpty()) {
                    // Strokes are copied into plain lists for scoring. If the board was never
                    // measured there is no scorer, and the result falls back to all zeros, which
                    // the game treats as a failed trace.
                    val res = scorer?.score(strokes.map { it.pts.toList() }) ?: TraceScorer.Result(0, 0, 0)
                    result = res; onScored(res)
                }
            }
            Text("Trace over the faint ${letter.name}, dots too.", color = AwDim, fontSize = 12.sp)
        } else {
            // Stars are drawn out of five, so a result of 3 stars shows three filled and two
            // hollow.
            Text("⭐".repeat(r.stars) + "☆".repeat(5 - r.stars), color = AwGold, fontSize = 26.sp)
            Text("${r.percent}% accurate", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Black)
            Text(
                "Covered ${r.coverage}% of the letter · ${r.inside}% of your line stayed on it",
                color = AwDim, fontSize = 12.sp, textAlign = TextAlign.Center,
            )
            // The feedback has three bands: 90 and above, 70 to 89, and below 70.
            Text(
                when {
                    r.percent >= 90 -> "Excellent! Your ${letter.char} is beautiful."
                    r.percent >= 70 -> "Good — follow the curve a little more closely."
                    else -> "Start at the right side and follow the shape. Don't forget the dots."
                },
                color = AwInk, fontSize = 13.sp, textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
fun TraceGame(ctx: MiniCtx, letters: List<ArabicLetter>, onDone: (GameResult) -> Unit) {
    val sk = remember { ScoreKeeper() }
    var i by remember { mutableIntStateOf(0) }
    var advance by remember { mutableStateOf(false) }
    val pcts = remember { mutableStateListOf<Int>() }
    // Clamped for the same reason as in QuizRun. The list of letters must not be empty.
    val letter = letters[i.coerceAtMost(letters.lastIndex)]
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        GameHud("✍️ Trace ${letter.name}", sk, "Letter ${i + 1}/${letters.size}")
        // Keying on the position gives every letter a new TraceBoard, with new strokes and no
        // result, even when the same letter appears twice in a row.
        key(i) {
            TraceBoard(letter) { r ->
                pcts.add(r.percent)
                // A trace counts as correct at 60 percent or better.
                ctx.onAnswer(null, Skill.TRACING, r.percent >= 60)
                // The 60 percent threshold that ctx receives also picks between a hit weighted by
                // the percent and a miss(0).
                if (r.percent >= 60) sk.hit(r.percent) else sk.miss(0)
                advance = true
            }
        }
        // The Next or Finish button shows only after a trace has been scored, so the player cannot
        // skip a letter without checking it.
        if (advance) AwButton(if (i + 1 >= letters.size) "Finish" else "Next letter ›", Modifier.fillMaxWidth()) {
            advance = false
            // The result also carries the mean accuracy, truncated to an integer. For example,
            // traces of 80 and 55 give 67.
            if (i + 1 >= letters.size) onDone(sk.result(letters.size, pcts.average().toInt())) else i++
        }
    }
}

// ======================================================================
// TARGET — hit the named letter among swaying targets.
// ======================================================================
@Composable
fun TargetGame(ctx: MiniCtx, rounds: Int = 8, onDone: (GameResult) -> Unit) {
    val sk = remember { ScoreKeeper() }
    var round by remember { mutableIntStateOf(0) }
    val rng = remember { Random(System.nanoTime()) }
    // One target letter per shot, drawn from the pool with the game's seeded generator.
    val letter = remember(round) { ctx.pool.random(rng) }
    // The target plus at most three different letters, with confusables first, then the shuffled
    // alphabet. This gives four choices at most, which matches the four spots below.
    val choices = remember(round) {
        (listOf(letter) + (ArabicCurriculum.confusablesOf(letter) +
                AwQuestions.letters.shuffled(rng))
            .filter { it != letter }.distinct().take(3)).shuffled(rng)
    }
    // Remembering by round resets this to null each shot, which re-enables the targets.
    var hit by remember(round) { mutableStateOf<Int?>(null) }

    LaunchedEffect(round) { sk.next(); ctx.say(letter.arabicName) }
    // After 650 ms the shot either ends the game or moves the round on. Moving the round also
    // clears hit and picks a new letter.
    LaunchedEffect(hit) {
        if (hit != null) {
            delay(650)
            if (round + 1 >= rounds) onDone(sk.result(rounds))
            else round++
        }
    }

    // The sway angle runs a full circle every 2.4 s. It is read as sway.value inside layout and
    // drawing.
    val sway = rememberInfiniteTransition(label = "s")
        .animateFloat(0f, 6.28f, infiniteRepeatable(tween(2400)),label = "w")

    Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        GameHud("🎯 Target", sk, "Shot ${round + 1}/$rounds")
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Hit ", color = AwInk, fontSize = 20.sp)
            Text(letter.name, color = AwGold, fontSize = 24.sp, fontWeight = FontWeight.Black)
            Spacer(Modifier.width(10.dp))
            SpeakButton { ctx.say(letter.arabicName) }
        }
        BoxWithConstraints(Modifier.fillMaxWidth().height(360.dp)) {
            val w = maxWidth; val h = maxHeight
            // Fractional centres of the four targets: top middle, middle left, middle right and
            // lower middle.
            val spots = listOf(0.5f to 0.12f, 0.18f to 0.45f, 0.82f to 0.45f, 0.5f to 0.75f)
            choices.forEachIndexed { i, opt ->
                val (fx, fy) = spots[i]
                // Subtracting 52 dp, half of the 104 dp box, centres the target on its spot. Each
                // target then swings sideways by up to 18 dp, out of phase with the others through
                // i × 1.6.
                val px = w * fx - 52.dp + (sin(sway.value + i * 1.6f)*18).dp
                val py = h * fy - 52.dp
                Box(
                    Modifier.offset(px, py).size(104.dp)
                        .graphicsLayer { rotationZ = sin(sway.value + i) * 6 }
                        .clickable(enabled = hit == null) {
                            // hit holds the tapped index but is only checked for null. Its only
                            // effects are locking further taps and starting the delayed advance.
                            val ok = opt == letter
                            hit = i
                            if (ok) { sk.hit(); ctx.say(letter.arabicName) } else sk.miss(20)
                            ctx.onAnswer(letter, Skill.SPEED, ok)
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    // The concentric rings use radii of 1/2 (as a 20 px outline), 1/3.2, 1/6 and
                    // 1/11 of the smaller side. On a 300 px box these come to 150, about 94, 50
                    // and about 27 px.
                    Canvas(Modifier.fillMaxSize()) {
                        drawCircle(Color(0xFFE53935), size.minDimension / 2, style = Stroke(20f))
                        drawCircle(Color(0xFFE53935), size.minDimension / 3.2f)
                        drawCircle(Color.White, size.minDimension / 6f)
                        drawCircle(Color(0xFFE53935), size.minDimension / 11f)
                    }
                    Text(opt.char, color = Color.Black, fontSize = 30.sp, fontWeight = FontWeight.Black)
                }
            }
        }
    }
}

@Composable
fun RunnerGame(ctx: MiniCtx, seconds: Int = 40, onDone: (GameResult) -> Unit) {
    val sk = remember { ScoreKeeper() }
    val rng = remember { Random(System.nanoTime()) }
    // Lanes are numbered 0, 1 and 2 from the left, and the player starts in the middle lane.
    var lane by remember { mutableIntStateOf(1) }
    // The letter to catch changes during play, each time it is caught, so it is state rather than
    // a fixed value.
    var target by remember { mutableStateOf(ctx.pool.random(rng)) }
    val items = remember { mutableStateListOf<Falling>() }
    var speed by remember { mutableFloatStateOf(0.32f) }
    var spawn by remember { mutableFloatStateOf(0f) }
    // true, false or null select the green catch overlay, the red miss overlay, or no overlay. The
    // flash effect resets the value to null after 300 ms.
    var flash by remember { mutableStateOf<Boolean?>(null) }
    var ended by remember { mutableStateOf(false) }
    var caught by remember { mutableIntStateOf(0) }
    // Items move by changing their position in place, so this counter is bumped every frame and
    // read in the UI to force a redraw.
    var frame by remember { mutableIntStateOf(0) }

    // The clock stops once ended is set. The ended check inside makes sure only one GameResult is
    // sent, and the count given is at least 1, even when nothing was caught.
    val timer = useTimer(seconds, !ended) {
        if (!ended) { ended = true; onDone(sk.result(caught.coerceAtLeast(1))) }
    }
    LaunchedEffect(Unit) { ctx.say(target.arabicName) }

    // game loop — spawn + advance in lockstep (1.0 = reach the bottom)
    LaunchedEffect(Unit) {
        var last = 0L
        while (isActive && !ended) {
            // The first frame advances nothing. Later frames are capped at 0.05 s, so a stalled
            // frame of 0.3 s moves items as if only 0.05 s had passed.
            withFrameNanos { now ->
                val dt = if (last == 0L) 0f else ((now - last) / 1_000_000_000f).coerceAtMost(0.05f)
                last = now
                // A new letter spawns every half second of play time.
                spawn -= dt
                if (spawn <= 0f) {
                    val ln = rng.nextInt(3)
                    // A letter's home lane is its index mod 3. For example, a target with index 7
                    // has home lane 1. avoid is true when the spawn lane is not that home lane.
                    val avoid = ln != (target.index % 3)
                    // 55% of spawns are the target. Otherwise a different letter is used, and
                    // outside the home lane it must also not share the target's index mod 3.
                    val lt = if (rng.nextFloat() < 0.55f) target
                    else ctx.pool.filter { it.index != target.index && (!avoid || it.index % 3 != target.index % 3) }.random(rng)
                    items += Falling(ln, 0f, lt)
                    spawn = 0.5f
                }
                // Items move down in proportion to speed and frame time. At the starting speed of
                // 0.32, an item falls from 0 to 1 in about 1/(0.32 × 1.15) ≈ 2.7 s.
                items.forEach { it.y += speed * dt * 1.15f }
                // resolve anything that reached the bottom
                val it = items.iterator()
                while (it.hasNext()) {
                    val f = it.next()
                    // Every item that reaches the bottom is removed. Only items in the player's
                    // current lane score, and others simply disappear without effect.
                    if (f.y >= 1f) {
                        it.remove()
                        // A catch is matched by letter index. It speeds the game up by 0.04,
                        // capped at 0.7. A wrong letter in the player's lane costs speed instead:
                        // 0.32 drops to 0.272, and speed never falls below 0.22.
                        if (f.lane == lane && f.letter.index == target.index) {
                            sk.hit(); caught++
                            speed = (speed + 0.04f).coerceAtMost(0.7f)
                            flash = true; ctx.say(f.letter.exampleWord)
                            // The next target is always a different letter, announced straight
                            // away. Items already falling keep the letters they spawned with.
                            target = ctx.pool.filter { it.index != target.index }.random(rng)
                            ctx.say(target.arabicName)
                        } else if (f.lane == lane) { sk.miss(4); speed = (speed * 0.85f).coerceAtLeast(0.22f); flash = false }
                    }
                }
                frame++
            }
        }
    }
    // Each change to a non-null flash shows the overlay for 300 ms, then clears it.
    LaunchedEffect(flash) { if (flash != null) { delay(300); flash = null } }

    /* ---------- UI ---------- */
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        GameHud("🏃 Alphabet Runner", sk, "Catch: ${target.name} (${target.char})", timer)
        BoxWithConstraints(
            Modifier.fillMaxWidth().height(440.dp).clip(RoundedCornerShape(22.dp))
                .background(Brush.verticalGradient(listOf(Color(0xFF1B2B5E), Color(0xFF3B2A10))))
                .pointerInput(Unit) {
                    // The tap position picks the lane by thirds of the box width. On a 900 px box,
                    // x below 300 means lane 0, below 600 means lane 1, and anything else lane 2.
                    detectTapGestures(onTap = { off ->
                        val third = size.width / 3
                        lane = when { off.x < third -> 0; off.x < third * 2 -> 1; else -> 2 }
                    })
                },
        ) {
            val w = maxWidth; val h = maxHeight
            frame // read so the scene recomposes every frame
            // flash overlay on hit / miss
            Canvas(Modifier.fillMaxSize()) {
                if (flash != null) drawRect(Color(if (flash == true) 0x8000D2A8 else 0x80FF5A6A))
            }
            // falling letters
            items.forEach { f ->
                val s = 0.35f + 0.65f * f.y.coerceIn(0f, 1f)
                // A fake perspective: lanes start bunched near the centre and spread out as items
                // fall. Lane 0 sits at 0.38 of the width at the top (scale 0.35) and at 0.17 at
                // the bottom (scale 1).
                val x = w * (0.5f + (f.lane - 1) * 0.33f * s)
                // Items grow from 50 dp at the top to 76 dp at the bottom. Their text grows from
                // about 22 to 34 sp.
                val sz = 36 + 40 * s
                Box(Modifier.offset(x - (sz / 2f).dp, (h * f.y) - (sz / 2f).dp).size(sz.dp)
                    .clip(CircleShape).background(Color(0xFF2E5FB8))
                    .border(2.dp, Color.White, CircleShape),
                    contentAlignment = Alignment.Center) {
                    Text(f.letter.char, color = Color.White, fontSize = (16 + 18 * s).sp, fontWeight = FontWeight.Bold)
                }
            }
            // your avatar lane
            val ax = w * (0.5f + (lane - 1) * 0.33f)
            // The player is drawn at 84% of the height, at the same spread a falling item has once
            // it reaches y = 1. A letter's lane at the bottom therefore lines up with the runner.
            Box(Modifier.offset(ax - 30.dp, h * 0.84f - 30.dp).size(60.dp).clip(CircleShape)
                .background(Brush.radialGradient(listOf(AwGold, Color(0xFFB0760E)))),
                contentAlignment = Alignment.Center) { Text("🏃", fontSize = 30.sp) }
        }
        Text("Tap left / right to change lane · right letter = ⚡ boost · wrong = 🐌 slow",
            color = AwDim, fontSize = 12.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
    }
}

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
    // The letter shown and the name claimed are both redrawn whenever the question counter moves
    // on.
    val shown = remember(q) { ctx.pool.random(rnd) }
    // If neither the confusables nor the pool give a letter other than the one shown, the impostor
    // is drawn from the full alphabet instead, so a false claim always has a candidate.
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
    // The count sent on timeout is the number of questions answered, raised to at least 1 so a
    // player who never taps still yields a result.
    val timeLeft = useTimer(seconds, !ended) {
        if (!ended) {
            ended = true
            onDone(sk.result((q).coerceAtLeast(1))) // letters answered
        }
    }
    // Taps after time runs out are ignored. Otherwise each tap scores, reports a SPEED answer,
    // flashes the panel and moves to a new question straight away.
    fun answer(isYes: Boolean) {
        if (ended) return
        // Correct when the player's YES/NO agrees with whether the claim is true. For example, an
        // impostor claim answered NO gives false == false, which is correct.
        val correct = (claim == shown) == isYes
        if (correct) sk.hit() else sk.miss(20)
        ctx.onAnswer(shown, Skill.SPEED, correct)
        flash = correct
        q++
    }
    LaunchedEffect(q) { sk.next() }
    // The answer colour stays on the panel for 200 ms.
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

/** Memory Match: flip cards to pair each Arabic glyph with its English name. */
@Composable
fun MemoryMatchGame(ctx: MiniCtx, pairs: Int = 6, onDone: (GameResult) -> Unit) {
    val sk = remember { ScoreKeeper() }
    // Unique letters from the pool fill the board. If the pool has fewer than the requested
    // number, unique letters from the shuffled alphabet fill the gap.
    val pool = remember {
        val d = ctx.pool.distinct().shuffled().take(pairs)
        if (d.size < pairs) (d + AwQuestions.letters.shuffled()).distinct().take(pairs) else d
    }
    // Each pair: Arabic glyph card + English card, sharing a pair id.
    data class Card(val id: Int, val pair: Int, val text: String, val arabic: Boolean)
    val deck = remember {
        /**
         * Pair i produces card ids 2i for the glyph and 2i + 1 for the name, so pair 2 gives ids 4
         * and 5. Ids are unique, and pair ties the two cards together.
         */
        pool.flatMapIndexed { i, l -> listOf(Card(i * 2, i, l.char, true), Card(i * 2 + 1, i, l.name, false)) }.shuffled()
    }
    // Holds the ids of the face-up cards that are not yet matched, at most two, since tapping is
    // disabled once two are showing.
    val revealed = remember { mutableStateListOf<Int>() }
    val matched = remember { mutableStateListOf<Int>() }

    // Runs when the count of open cards changes, and does its work only once the second card is
    // turned.
    LaunchedEffect(revealed.size) {
        if (revealed.size != 2) return@LaunchedEffect
        val ca = deck.first { it.id == revealed[0] }; val cb = deck.first { it.id == revealed[1] }
        // A match scores a hit, marks the pair as matched, reports a RECOGNITION success for that
        // letter, then advances the keeper.
        if (ca.pair == cb.pair) { sk.hit(); matched.add(ca.pair); ctx.onAnswer(pool[ca.pair], Skill.RECOGNITION, true); sk.next() }
        else { delay(700); sk.miss(5) }
        // Only the final match ends the game, 400 ms later, so the last flip can be seen.
        if (matched.size == pairs) { delay(400); onDone(sk.result(pairs)) }
        // Clearing drops the count to zero, which re-runs this effect harmlessly, frees the clicks
        // and turns mismatched cards face down.
        revealed.clear()
    }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        GameHud("🧠 Memory Match", sk, "${matched.size}/$pairs pairs")
        deck.chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                row.forEach { c ->
                    val open = c.id in revealed || c.pair in matched
                    // A card turns to 0° when open and 180° when closed, over 300 ms.
                    val rot by animateFloatAsState(if (open) 0f else 180f, tween(300), label = "flip")
                    Box(
                        modifier = Modifier
                            .weight(1f).height(92.dp)
                            .graphicsLayer {
                                rotationY = rot
                                // A larger camera distance keeps the 3D flip from looking
                                // stretched on screens with high pixel density.
                                cameraDistance = density * 12f
                            }
                            .clip(RoundedCornerShape(16.dp))
                            .background(if (rot < 90f && c.pair in matched) AwGreen.copy(alpha = 0.35f)
                                        else if (rot < 90f) Color(0xFF1D3D8A) else Color(0xFF8A5E10))
                            .border(1.5.dp, Color(0x55FFFFFF), RoundedCornerShape(16.dp))
                            .clickable(enabled = !open && revealed.size < 2) { revealed.add(c.id) },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The face swaps at the 90° midpoint, where the card is edge-on, so the
                        // text changes without being seen.
                        if (rot < 90f) {
                            Text(
                                c.text,
                                color = Color.White, fontWeight = FontWeight.Bold,
                                fontSize = if (c.arabic) 38.sp else 15.sp,
                                textAlign = TextAlign.Center,
                            )
                        } else {
                            // Back face, shown while the card is turned away.
                            Text("🌙", fontSize = 26.sp)
                        }
                    }
                }
            }
        }
    }
}

// ── Word Builder / Word Train ────────────────────────────────────────────────
@Composable
fun WordBuilderGame(ctx: MiniCtx, words: Int = 4, train: Boolean = false, pick: List<ArabicCurriculum.Word>? = null, onWordBuilt: () -> Unit = {}, onDone: (GameResult) -> Unit) {
    val sk = remember { ScoreKeeper() }
    // A supplied word list is used in its given order. Without one, the full builder list is
    // shuffled. Either list is cut to the requested number of words.
    val bank = remember { (pick ?: BuilderWords.all.shuffled()).take(words) }
    var idx by remember { mutableIntStateOf(0) }
    val w = bank[idx.coerceAtMost(bank.lastIndex)]
    // Holds the indices chosen from w.letters in the order they were tapped. Its size is the next
    // slot to fill, and slot pos shows w.letters[picked[pos]].
    val picked = remember(idx) { mutableStateListOf<Int>() }          // indices taken, in order
    // Tile order is shuffled per word. A shuffle that happens to give the correct order is
    // reversed, so [0, 1, 2] becomes [2, 1, 0] and a word never shows pre-solved.
    val row = remember(idx) {
        val r = w.letters.indices.shuffled()
        if (r == w.letters.indices.toList() && r.size > 1) r.reversed() else r
    }
    // Holds the index of the last wrong tile, which is drawn in rose for 400 ms.
    var wrongFlash by remember(idx) { mutableStateOf<Int?>(null) }
    // The word is done when every slot is filled. This switches the screen to the celebration
    // panel and fires the completion effect.
    val complete = picked.size == w.letters.size

    LaunchedEffect(idx) { sk.next() }
    LaunchedEffect(complete) { if (complete) { ctx.say(w.arabic); onWordBuilt() } }   // per-word evidence + speak the built word
    LaunchedEffect(wrongFlash) { if (wrongFlash != null) { delay(400); wrongFlash = null } }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        GameHud(if (train) "🚂 Word Train" else "🧩 Word Builder", sk, "Word ${idx + 1}/${bank.size}")
        Text("Build the word for \"${w.en}\"", color = AwInk, fontSize = 19.sp, fontWeight = FontWeight.Black, textAlign = TextAlign.Center)

        // the built word so far — forced RTL, ordered by position (letters[0] rightmost)
        CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally), modifier = Modifier.fillMaxWidth()) {
                if (train) Text("🚂", fontSize = 34.sp)
                // One slot per letter position. Under RTL layout, position 0 is placed at the
                // right end of the row.
                w.letters.indices.forEach { pos ->
                    val got = picked.getOrNull(pos)
                    Box(
                        Modifier.size(58.dp, 66.dp).clip(RoundedCornerShape(if (train) 8.dp else 14.dp))
                            .background(if (got != null) AwGold.copy(alpha = 0.30f) else Color(0x22FFFFFF))
                            .border(1.5.dp, if (got != null) AwGold else Color(0x44FFFFFF), RoundedCornerShape(if (train) 8.dp else 14.dp)),
                        contentAlignment = Alignment.Center,
                    ) { Text(if (got != null) w.letters[got] else "", color = Color.White, fontSize = 32.sp, fontWeight = FontWeight.Bold) }
                }
            }
        }

        if (!complete) {
            Text("Tap the letters from first to last (Arabic is written right → left)", color = AwDim, fontSize = 12.sp, textAlign = TextAlign.Center)
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                row.forEach { li ->
                    if (li !in picked) {
                        // A tile is hidden once it is used. A tile flashing as wrong stays
                        // tappable; the flag only changes its colour.
                        val disabled = wrongFlash == li
                        // Letters are compared as text, not by index, so two identical letters in
                        // a word are interchangeable. A wrong tap reports the letter that was
                        // expected at the next slot, not the one tapped.
                        Box(
                            Modifier.size(62.dp).clip(RoundedCornerShape(16.dp))
                                .background(if (disabled) AwRose else AwGold)
                                .clickable {
                                    // must match the next letter position
                                    if (w.letters[li] == w.letters[picked.size]) { picked.add(li); if (picked.size == w.letters.size) sk.hit() }
                                    else { wrongFlash = li; sk.miss(10); ctx.onAnswer(ArabicCurriculum.letter(w.letters[picked.size]), Skill.RECOGNITION, false) }
                                },
                            contentAlignment = Alignment.Center,
                        ) { Text(w.letters[li], color = Color(0xFF3E2A00), fontSize = 32.sp, fontWeight = FontWeight.Bold) }
                    }
                }
            }
            SpeakButton { ctx.say(w.arabic) }
        } else {
            // word complete — celebrate, then next
            Column(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(AwGreen.copy(alpha = 0.18f)).border(1.dp, AwGreen, RoundedCornerShape(20.dp)).padding(14.dp),
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("✨ WORD COMPLETE", color = AwGreen, fontWeight = FontWeight.Black)
                Text(w.arabic, color = Color.White, fontSize = 44.sp, fontWeight = FontWeight.Bold)
                Text(w.translit.uppercase() + " · " + w.en, color = AwInk, fontWeight = FontWeight.Bold)
                if (w.note.isNotBlank()) Text(w.note, color = AwDim, fontSize = 12.sp, textAlign = TextAlign.Center)
            }
            // The next-word button moves the index on, which gives a new word, new picked slots, a
            // new shuffled row and a cleared flash, because all of these are remembered by idx.
            AwButton(if (idx + 1 >= bank.size) "Finish" else "Next word ›", Modifier.fillMaxWidth()) {
                if (idx + 1 >= bank.size) onDone(sk.result(bank.size)) else idx++
            }
        }
    }
}

@Composable
fun StatChip(
    modifier: Modifier = Modifier,
    emoji: String,
    label: String,
    value: String,
    highlight: Boolean = false,
    error: Boolean = false,
) {
    // Error styling takes priority over highlight for the fill, border and value colour. Neither
    // flag gives the neutral card look.
    Surface(
        modifier = modifier.height(72.dp),
        shape = RoundedCornerShape(16.dp),
        color = if (error) AwColors.Secondary.copy(alpha = 0.10f) else if (highlight) AwColors.Accent.copy(alpha = 0.10f) else AwColors.Card,
        border = BorderStroke(1.dp, if (error) AwColors.Secondary.copy(alpha = 0.55f) else if (highlight) AwColors.Accent.copy(alpha = 0.55f) else AwColors.Border),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp).fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Single-line value above its label, centered horizontally.
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = value,
                    style = MaterialTheme.typography.titleMedium,
                    color = if (error) AwColors.Secondary else if (highlight) AwColors.Accent else AwColors.Ink,
                    fontWeight = FontWeight.Black,
                    maxLines = 1,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                    softWrap = false,
                )
                Text(label, style = MaterialTheme.typography.labelSmall, color = AwColors.InkDim, fontWeight = FontWeight.Bold)
            }
        }
    }
}

// ============================================================
// Reusable components
// ============================================================

@Composable
fun ScreenScaffold(
    title: String,
    emoji: String,
    onBack: () -> Unit,
    accentA: Color,
    accentB: Color,
    content: @Composable androidx.compose.foundation.layout.ColumnScope.() -> Unit,
) {
    // The whole screen scrolls vertically. The padding comes after verticalScroll, so it sits
    // inside the scrolling content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(accentA.copy(alpha = 0.10f), accentB.copy(alpha = 0.06f))))
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(bottom = 8.dp)) {
            // The back chip carries a test tag so UI tests can find it. Its label comes from
            // Text(TextKey.CommonBack).
            LetterChip(
                modifier = Modifier.testTag("arabicworld.back"),
                onClick = onBack,
                backgroundColor = AwColors.Card,
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp),
            ) { Text(Text(TextKey.CommonBack), fontWeight = FontWeight.Bold, color = AwColors.InkDim) }
            Spacer(Modifier.width(8.dp))
            Text(
                text = "$emoji $title",
                style = MaterialTheme.typography.headlineMedium,
                color = AwColors.Ink,
                fontWeight = FontWeight.Black,
            )
        }
        content()
    }
}

@Composable
fun AwButton(
    text: String,
    modifier: Modifier = Modifier,
    primary: Boolean = true,
    enabled: Boolean = true,
    color: Color? = null,
    onClick: () -> Unit,
) {
    // Background priority is: disabled grey first, then an explicit colour (faded to 70% at the
    // bottom), then the gold primary gradient, then the dark secondary one.
    val bg = when {
        !enabled -> Brush.verticalGradient(listOf(Color(0xFF2A3346), Color(0xFF222A3A)))
        color != null -> Brush.verticalGradient(listOf(color, color.copy(alpha = 0.7f)))
        primary -> Brush.verticalGradient(listOf(Color(0xFFFFDD7A), Color(0xFFE09A1E)))
        else -> Brush.verticalGradient(listOf(Color(0xFF233552), Color(0xFF18263D)))
    }
    Box(
        modifier = modifier
            .heightIn(min = 50.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(bg)
            .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(16.dp))
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Dark brown text appears only on the gold primary fill. Every other fill, including
        // disabled primary and custom colours, uses white text.
        Text(
            text = text,
            color = if (primary && color == null && enabled) Color(0xFF3E2A00) else Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Black,
        )
    }
}

@Composable
fun Pulse(content: @Composable (Float) -> Unit) {
    val t = rememberInfiniteTransition(label = "pulse")
    // The scale swings 0.92 → 1.06 in 700 ms and back again, so one full pulse lasts 1.4 s.
    val s by t.animateFloat(0.92f, 1.06f, infiniteRepeatable(tween(700), RepeatMode.Reverse), label = "p")
    content(s)
}

@Composable
fun ResultScreen(
    emoji: String,
    title: String,
    subtitle: String,
    accent: Color,
    tryAgainLabel: String,
    onTryAgain: () -> Unit,
    onBack: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().background(AwColors.Bg).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(40.dp))
        Pulse { s -> Text(emoji, fontSize = 100.sp, modifier = Modifier.graphicsLayer { scaleX = s; scaleY = s }) }
        Spacer(Modifier.height(16.dp))
        Text(title, style = MaterialTheme.typography.headlineLarge, color = AwColors.Ink, fontWeight = FontWeight.Black)
        Spacer(Modifier.height(8.dp))
        Text(subtitle, style = MaterialTheme.typography.bodyLarge, color = AwColors.InkDim, textAlign = TextAlign.Center)
        Spacer(Modifier.height(24.dp))
        // The try-again button takes the caller's accent colour. Both lower buttons, the fixed
        // Arabic label and the tagged back button, call the same onBack.
        AwButton(tryAgainLabel, color = accent, onClick = onTryAgain)
        Spacer(Modifier.height(8.dp))
        AwButton("مراجعة الحروف", primary = false, onClick = onBack)
        Spacer(Modifier.height(4.dp))
        AwButton(Text(TextKey.CommonBack), modifier = Modifier.testTag("arabicworld.result_back"), primary = false, onClick = onBack)
    }
}

/**
 * Returns a 0–100 figure from MasteryStore entries whose keys start with "srs.<index>." or
 * "<index>.". The trailing dot keeps index 1 from matching keys for index 12.
 */
private fun letterMastery(letter: ArabicLetter): Int {
    val all = MasteryStore.all().filterKeys {
        it.startsWith("srs.${letter.index}.") || it.startsWith("${letter.index}.")
    }
    if (all.isEmpty()) return 0
    val mastered = all.values.count { it.mastered }
    // Each mastered entry adds 25, up to 100. For example, 3 mastered entries give 75, and 5 still
    // give 100.
    return (mastered * 100 / 4).coerceAtMost(100)
}

/**
 * A second palette, used by StatChip, ScreenScaffold and ResultScreen. The game boards use the
 * top-level Aw colours instead.
 */
object AwColors {
    val Bg = Color(0xFF0A1F1C)
    val BgDeep = Color(0xFF06140F)
    val Ink = Color.White
    val InkDim = Color.White.copy(alpha = 0.7f)
    val InkFaint = Color.White.copy(alpha = 0.45f)
    val Card = Color.White.copy(alpha = 0.04f)
    val Border = Color.White.copy(alpha = 0.10f)
    val Primary = Color(0xFFFFC857)
    val Secondary = Color(0xFFE07A8C)
    val Accent = Color(0xFF7FE0B0)
    val Violet = Color(0xFFA78BFA)
    val Sky = Color(0xFF7CB9E8)
    val Gold = Color(0xFFFFE082)

}
