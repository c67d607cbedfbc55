/*
 * Five brain-training games drawn with Compose, each keeping its round state in remembered Compose
 * state and handing a GameResult to onDone once its trials, lives or time run out. Reaction and
 * memory build their GameResult directly. The focus, spatial and pattern games score through a
 * ScoreKeeper: they call next when an item appears, hit or miss(20) on each answer, and result at
 * the end. Timing runs in LaunchedEffect blocks keyed on trial, phase or answer state, so changing
 * that state cancels any pending delay and starts the next step. Spatial and pattern puzzles are
 * built from small integer grids that private helpers transform and paint on a Canvas.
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
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton
import com.solnerix.app.presentation.games.arabicworld.GameHud
import com.solnerix.app.presentation.games.arabicworld.GameResult
import com.solnerix.app.presentation.games.arabicworld.ScoreKeeper
import kotlin.math.max
import kotlin.random.Random
import kotlinx.coroutines.delay

/**
 * Cognitive Lab brain-training mini-games: reaction time, memory sequence,
 * Stroop focus, spatial rotation and pattern matrices.
 *
 * Each game reports its outcome as a shared [GameResult] through `onDone`.
 */

private val InkColors = listOf(
    "RED" to Color(0xFFE0435D), "BLUE" to Color(0xFF2E86DE),
    "GREEN" to Color(0xFF2ECC71), "YELLOW" to Color(0xFFF2C14E),
)

// ---------------------------------------------------------------------------
// 1. Reaction Time
// ---------------------------------------------------------------------------

@Composable
fun ReactionGame(
    trials: Int = 5,
    onDone: (GameResult) -> Unit,
) {
    // Zero-based trial index; the header shows trial + 1.
    var trial by remember { mutableIntStateOf(0) }
    // "ready" only appears before the first trial; later trials go straight from "shown" or
    // "early" back to "wait".
    var phase by remember { mutableStateOf("ready") } // ready | wait | go | shown | early
    // Wall-clock millisecond time at which the box turned green; each reaction time is the tap
    // time minus this.
    var goAt by remember { mutableLongStateOf(0L) }
    // One entry per trial answered on green; early taps add nothing, so times.size can be smaller
    // than trials.
    val times = remember { mutableStateListOf<Long>() }
    var early by remember { mutableIntStateOf(0) }

    // Keyed on both trial and phase, so every phase change cancels this coroutine and relaunches
    // it; an early tap during "wait" therefore stops the pending delay before it can switch to
    // "go".
    LaunchedEffect(trial, phase) {
        if (phase == "wait") {
            // Random wait from 1200 to 3799 ms, so the green cannot be timed in advance.
            delay(1200L + Random.nextLong(2600L))
            if (phase == "wait") {
                phase = "go"
                goAt = System.currentTimeMillis()
            }
        }
        // Both outcomes hold for one second so the time or the early warning stays readable before
        // moving on.
        if (phase == "shown" || phase == "early") {
            delay(1000L)
            // True on the last trial, e.g. trial 4 when trials is 5.
            if (trial + 1 >= trials) {
                // 999 stands in for the average when every trial was early and times is empty.
                val avg = if (times.isEmpty()) 999L else times.average().toLong()
                // Points per timed tap are 600 minus the time, clamped to 0..400: 350 ms gives
                // 250, 150 ms gives 400 and 700 ms gives 0.
                onDone(
                    GameResult(
                        times.size,
                        trials,
                        early,
                        avg,
                        times.size,
                        times.sumOf { (600 - it).coerceIn(0L, 400L).toInt() },
                    )
                )
            } else {
                // Later trials skip "ready" and start waiting at once.
                trial += 1
                phase = "wait"
            }
        }
    }

    val bg = when (phase) {
        "go" -> Color(0xFF1FAA59); "wait" -> Color(0xFF8A1B2E); "early" -> Color(0xFFB0303F); else -> Color(0xFF1D3D8A)
    }
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("⚡ Reaction · trial ${trial + 1}/$trials", color = Color.White, fontWeight = FontWeight.Black)
        Box(
            Modifier.fillMaxWidth().height(320.dp)
                .clip(RoundedCornerShape(26.dp)).background(bg)
                .clickable {
                    // Taps in "shown" or "early" match no branch and are ignored until the effect
                    // moves on.
                    when (phase) {
                        "go" -> { times += System.currentTimeMillis() - goAt; phase = "shown" }
                        "ready" -> phase = "wait"
                        "wait" -> { early += 1; phase = "early" }
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            val txt = when (phase) {
                "ready" -> "Tap to start.\nWhen the box turns GREEN, tap as fast as you can."
                "early" -> "Too early! (counts as a miss)"
                "wait" -> "Wait for green…"
                "go" -> "TAP!"
                else -> "${times.lastOrNull() ?: 0L} ms"
            }
            Text(
                txt, color = Color.White,
                fontSize = if (phase == "go") 48.sp else 20.sp,
                fontWeight = FontWeight.Black,
                textAlign = TextAlign.Center,
            )
        }
        // Guarded because min() throws on an empty list.
        if (times.isNotEmpty()) {
            Text(
                "Average ${times.average().toInt()} ms · best ${times.min()} ms",
                color = Color(0xFF9FB3D1),
            )
        }
    }
}

// ---------------------------------------------------------------------------
// 2. Memory — Simon sequence
// ---------------------------------------------------------------------------

@Composable
fun MemorySequenceGame(onDone: (GameResult) -> Unit) {
    // Cell indexes 0..8, matching idx = r * 3 + c in the grid below.
    val seq = remember { mutableStateListOf<Int>() }
    // True while the sequence plays; it disables every cell so taps cannot count during playback.
    var showing by remember { mutableStateOf(true) }
    var lit by remember { mutableStateOf<Int?>(null) }
    // Position in seq of the next tap the player must match.
    var input by remember { mutableIntStateOf(0) }
    // Starts at 2, so the second wrong tap ends the game.
    var lives by remember { mutableIntStateOf(2) }
    var round by remember { mutableIntStateOf(0) }
    var best by remember { mutableIntStateOf(0) }
    var wrongs by remember { mutableIntStateOf(0) }

    // Runs at start and after every round change. An empty seq is seeded with two items and then
    // grows by one, so the first sequence has length 3; each cleared round adds one more, and a
    // mistake clears seq so it restarts from 3.
    LaunchedEffect(round) {
        if (seq.isEmpty()) repeat(2) { seq += Random.nextInt(9) }
        seq += Random.nextInt(9)
        showing = true; input = 0
        // Playback takes 600 ms plus 720 ms per item; length 3 lasts 2760 ms.
        delay(600L)
        seq.forEach { v ->
            lit = v; delay(520L); lit = null; delay(200L)
        }
        showing = false
    }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            "🧠 Memory · length ${seq.size} · lives $lives",
            color = Color.White, fontWeight = FontWeight.Black,
        )
        Text(
            if (showing) "Watch…" else "Repeat the sequence",
            color = Color(0xFF9FB3D1),
        )
        for (r in 0 until 3) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                for (c in 0 until 3) {
                    val idx = r * 3 + c
                    Box(
                        Modifier.size(92.dp).clip(RoundedCornerShape(18.dp))
                            .background(if (lit == idx) Color(0xFFF2C14E) else Color(0xFF1D3D8A))
                            .border(1.dp, Color(0x44FFFFFF), RoundedCornerShape(18.dp))
                            .clickable(enabled = !showing) {
                                // A correct tap advances input; the round is complete when input
                                // reaches seq.size.
                                if (seq[input] == idx) {
                                    input += 1
                                    if (input == seq.size) {
                                        // best keeps the longest sequence fully repeated.
                                        best = max(best, seq.size)
                                        round += 1
                                    }
                                } else {
                                    wrongs += 1; lives -= 1
                                    // Score is best times 100, e.g. best length 5 gives 500.
                                    if (lives <= 0) onDone(
                                        GameResult(best, max(best, 1), wrongs, 0, best, best * 100)
                                    )
                                    else { seq.clear(); round += 1 }
                                }
                            }
                    )
                }
            }
        }
        Text("Best length: $best", color = Color(0xFFF2C14E), fontWeight = FontWeight.Bold)
    }
}

// ---------------------------------------------------------------------------
// 3. Focus — Stroop
// ---------------------------------------------------------------------------

@Composable
fun FocusGame(seconds: Int = 30, onDone: (GameResult) -> Unit) {
    // Shared with GameHud, which displays its state, and with the tap handlers that score each
    // answer.
    val keeper = remember { ScoreKeeper() }
    // Count of answers given; it also keys word and ink, so each answer draws a fresh item.
    var n by remember { mutableIntStateOf(0) }
    val word = remember(n) { InkColors.random() }
    // the word's own colour stays a candidate ink only a quarter of the time
    val ink = remember(n) {
        // For word RED, BLUE, GREEN and YELLOW are always kept and RED is kept on one draw in
        // four, so the ink matches the word on about 1 item in 16.
        InkColors.filter { it != word || Random.nextInt(4) == 0 }.random()
    }
    // Seconds remaining, lowered smoothly every frame.
    var left by remember { mutableFloatStateOf(seconds.toFloat()) }
    var over by remember { mutableStateOf(false) }

    // Keyed on Unit so the countdown runs once for the whole game and is not restarted by answers.
    LaunchedEffect(Unit) {
        var last = 0L
        while (left > 0f) {
            // The first frame only records its timestamp; later frames subtract the elapsed
            // nanoseconds converted to seconds, clamped at zero so the loop ends.
            withFrameNanos { now ->
                if (last != 0L) left = max(0f, left - (now - last) / 1e9f)
                last = now
            }
        }
        // over disables the colour buttons; max(n, 1) keeps the total passed to result from being
        // zero when nothing was tapped.
        over = true
        onDone(keeper.result(max(n, 1)))
    }
    // Calls next once at start (n = 0) and again after every answer.
    LaunchedEffect(n) { keeper.next() }

    Column(verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        GameHud("🎯 Focus (Stroop)", keeper, "Tap the colour of the INK", left)
        Box(
            Modifier.fillMaxWidth().height(180.dp)
                .clip(RoundedCornerShape(24.dp)).background(Color(0xFF0D1830)),
            contentAlignment = Alignment.Center,
        ) {
            // The word is painted in the ink colour, so name and colour can disagree.
            Text(word.first, color = ink.second, fontSize = 56.sp, fontWeight = FontWeight.Black)
        }
        // chunked(2) lays the four colours out as two rows of two.
        InkColors.chunked(2).forEach { pair ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                pair.forEach { (name, col) ->
                    Box(
                        Modifier.weight(1f).height(70.dp).clip(RoundedCornerShape(18.dp))
                            .background(col).clickable(enabled = !over) {
                                // Judged by the ink colour only; the word shown is ignored.
                                if (col == ink.second) keeper.hit() else keeper.miss(20)
                                n += 1
                            },
                        contentAlignment = Alignment.Center,
                    ) { Text(name, color = Color.White, fontWeight = FontWeight.Black) }
                }
            }
        }
    }
}

// ---------------------------------------------------------------------------
// 4. Spatial — mirror vs rotate
// ---------------------------------------------------------------------------

private fun rotate(cells: List<Pair<Int, Int>>, times: Int): List<Pair<Int, Int>> {
    var cur = cells
    repeat(times) { cur = cur.map { (x, y) -> -y to x } } // 90° clockwise in (col,row)
    // Rotation can produce negative coordinates, so the shape is shifted until its smallest x and
    // y are 0: (0,0),(0,1) turns into (0,0),(-1,0) and is shifted to (1,0),(0,0).
    val minX = cur.minOf { it.first }
    val minY = cur.minOf { it.second }
    return cur.map { (x, y) -> (x - minX) to (y - minY) }
}

/**
 * Flips left-right about the widest column: (0,0),(1,0),(0,1) becomes (1,0),(0,0),(1,1); a shape
 * whose smallest x is 0 keeps it at 0.
 */
private fun mirror(cells: List<Pair<Int, Int>>): List<Pair<Int, Int>> {
    val maxX = cells.maxOf { it.first }
    return cells.map { (x, y) -> (maxX - x) to y }
}

/**
 * Five 5-cell shapes whose coordinates all lie in 0..3, so any normalised rotation or mirror still
 * fits the 4×4 grid that drawCells lays out.
 */
private val Shapes5: List<List<Pair<Int, Int>>> = listOf(
    listOf(1 to 0, 2 to 0, 0 to 1, 1 to 1, 1 to 2),
    listOf(0 to 0, 0 to 1, 1 to 1, 1 to 2, 1 to 3),
    listOf(0 to 0, 0 to 1, 0 to 2, 0 to 3, 1 to 3),
    listOf(1 to 0, 0 to 1, 1 to 1, 1 to 2, 1 to 3),
    listOf(0 to 0, 1 to 0, 0 to 1, 1 to 1, 0 to 2),
)

private fun DrawScope.drawCells(cells: List<Pair<Int, Int>>, color: Color) {
    // Cell side is a quarter of the shorter side and the 4×4 grid is centred; a 200×160 canvas
    // gives cell 40, ox 20, oy 0 and squares 36.8 wide.
    val cell = size.minDimension / 4f
    val ox = (size.width - 4 * cell) / 2f
    val oy = (size.height - 4 * cell) / 2f
    for ((x, y) in cells) {
        drawRect(color, topLeft = Offset(ox + x * cell, oy + y * cell), size = Size(cell * 0.92f, cell * 0.92f))
    }
}

@Composable
fun SpatialGame(trials: Int = 10, onDone: (GameResult) -> Unit) {
    val keeper = remember { ScoreKeeper() }
    var trial by remember { mutableIntStateOf(0) }
    // Remembered per trial so the shape stays fixed across recompositions and changes only when
    // trial advances.
    val base = remember(trial) { Shapes5.random() }
    val mirrored = remember(trial) { Random.nextBoolean() }
    val rotated = remember(trial) {
        // One to three quarter-turns, never zero, so the right shape is always turned.
        rotate(if (mirrored) mirror(base) else base, Random.nextInt(1, 4))
    }
    // Keyed on trial, so each new trial starts with no answer and the buttons enabled again.
    var feedback by remember(trial) { mutableStateOf<Boolean?>(null) } // whether the answer was right

    LaunchedEffect(trial) { keeper.next() }
    // Runs when an answer sets feedback; the null value at the start of a trial returns at once.
    // The 600 ms delay leaves the highlight visible before the next shape.
    LaunchedEffect(feedback) {
        if (feedback == null) return@LaunchedEffect
        delay(600L)
        if (trial + 1 >= trials) onDone(keeper.result(trials))
        else { trial += 1 }
    }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
        GameHud("🌐 Spatial", keeper, "Shape ${trial + 1}/$trials")
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            // Left panel shows the original shape in cyan, right panel the transformed one in
            // gold.
            for ((cells, col) in listOf(base to Color(0xFF00B8D4), rotated to Color(0xFFF2C14E))) {
                Box(
                    Modifier.weight(1f).aspectRatio(1f).clip(RoundedCornerShape(18.dp))
                        .background(Color(0xFF0D1830)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Canvas(Modifier.fillMaxSize().padding(8.dp)) { drawCells(cells, col) }
                }
            }
        }
        Text(
            "Is the right shape the left one turned — or its mirror image?",
            color = Color.White, textAlign = TextAlign.Center,
            modifier = Modifier.fillMaxWidth(),
        )
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            listOf(false to "🔄 SAME (turned)", true to "🪞 MIRROR").forEach { (ans, label) ->
                val good = if (feedback != null && ans == mirrored) Color(0xFF2ECC71) else null
                // feedback == null is passed so the buttons work once per trial.
                AwButton(label, Modifier.weight(1f).height(64.dp), !ans, feedback == null, good) {
                    val correct = ans == mirrored
                    if (correct) keeper.hit() else keeper.miss(20)
                    feedback = correct
                }
            }
        }
    }
}

// ---------------------------------------------------------------------------
// 5. Pattern / Fluid Reasoning (3×3 matrix)
// ---------------------------------------------------------------------------

private fun patternCell(shapes: List<Int>, step: Int, r: Int, c: Int) =
    Cell(shapes[r], c + 1, (r + c + step) % 3)

/**
 * Indexed by Cell.color, which patternCell always keeps in 0..2.
 */
private val PatternColors = listOf(Color(0xFFE0435D), Color(0xFF2E86DE), Color(0xFF2ECC71))

private fun DrawScope.drawCell(cell: Cell) {
    val col = PatternColors[cell.color]
    // s is the circle radius and half the square or triangle side; centres sit 2.4s apart around
    // the middle, so count 3 gives offsets -2.4s, 0 and +2.4s.
    val s = size.minDimension * 0.13f
    for (i in 0 until cell.count) {
        val cx = size.width / 2f + (i - (cell.count - 1) / 2f) * s * 2.4f
        val cy = size.height / 2f
        when (cell.shape) {
            0 -> drawCircle(col, radius = s, center = Offset(cx, cy))
            1 -> drawRect(col, topLeft = Offset(cx - s, cy - s), size = Size(s * 2, s * 2))
            else -> {
                val path = Path().apply {
                    // Upward-pointing triangle with its apex above the centre.
                    moveTo(cx, cy - s); lineTo(cx + s, cy + s); lineTo(cx - s, cy + s); close()
                }
                drawPath(path, col)
            }
        }
    }
}

@Composable
fun PatternGame(trials: Int = 8, onDone: (GameResult) -> Unit) {
    val keeper = remember { ScoreKeeper() }
    var trial by remember { mutableIntStateOf(0) }
    // Rebuilt only when trial changes; within one matrix the layout and option order stay fixed.
    val matrix = remember(trial) {
        val rng = Random(System.nanoTime())
        // patternCell gives row r the shape shapes[r], column c the count c + 1 and the colour (r
        // + c + step) % 3, so rows share a shape, columns share a count and colours shift along
        // diagonals.
        val shapes = listOf(0, 1, 2).shuffled(rng)
        val step = rng.nextInt(3)
        // The hidden bottom-right cell has count 3, shape shapes[2] and colour (4 + step) % 3;
        // with step 2 that colour is 0.
        val a = patternCell(shapes, step, 2, 2)
        // Each distractor changes one attribute of the answer: count 2, the next colour, or row
        // 0's shape. distinct drops any duplicates, and the next line pads with a count-1 variant
        // when fewer than four remain.
        val distinctOptions = listOf(
            a,
            a.copy(count = 2),                 // wrong: count
            a.copy(color = (a.color + 1) % 3), // wrong: colour
            a.copy(shape = shapes[0]),         // wrong: shape for the row
        ).distinct()
        // Shuffled with the same generator so the answer's position varies.
        val options = (if (distinctOptions.size < 4) distinctOptions + a.copy(count = 1) else distinctOptions)
            .shuffled(rng)
        Triple(shapes, step, options)
    }
    val (shapes, step, options) = matrix
    // Recomputed from the same shapes and step, so it equals a; options are matched by the
    // structural equality that copy-capable data classes give.
    val answer = patternCell(shapes, step, 2, 2)
    // Index of the tapped option, reset to null for each new matrix.
    var picked by remember(trial) { mutableStateOf<Int?>(null) }

    LaunchedEffect(trial) { keeper.next() }
    // Waits 700 ms after a pick so the colours stay visible before the next matrix or the final
    // result.
    LaunchedEffect(picked) {
        if (picked == null) return@LaunchedEffect
        delay(700L)
        if (trial + 1 >= trials) onDone(keeper.result(trials))
        else { trial += 1 }
    }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp), horizontalAlignment = Alignment.Start) {
        GameHud("🔷 Pattern", keeper, "Matrix ${trial + 1}/$trials")
        for (r in 0 until 3) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                for (c in 0 until 3) {
                    Box(
                        Modifier.weight(1f).height(70.dp).clip(RoundedCornerShape(12.dp))
                            .background(Color(0xFF0D1830)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The bottom-right cell stays hidden; it is the one the options must
                        // complete.
                        if (r == 2 && c == 2) {
                            Text("?", color = Color(0xFFF2C14E), fontSize = 30.sp, fontWeight = FontWeight.Black)
                        } else {
                            Canvas(Modifier.fillMaxSize()) { drawCell(patternCell(shapes, step, r, c)) }
                        }
                    }
                }
            }
        }
        Text("Which piece completes the pattern?", color = Color.White)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
            options.forEachIndexed { i, cell ->
                val isAnswer = cell == answer
                // Before a pick every option is blue; afterwards the answer turns green and a
                // wrong pick red.
                val container = when {
                    picked == null -> Color(0xFF1D3D8A)
                    isAnswer -> Color(0xFF1FAA59)
                    picked == i -> Color(0xFFB0303F)
                    else -> Color(0xFF1D3D8A)
                }
                Box(
                    Modifier.weight(1f).height(70.dp).clip(RoundedCornerShape(12.dp)).background(container)
                        .clickable(enabled = picked == null) {
                            // Clicking is disabled once picked is set, so each matrix is scored
                            // only once.
                            picked = i; if (isAnswer) keeper.hit() else keeper.miss(20)
                        },
                    contentAlignment = Alignment.TopStart,
                ) { Canvas(Modifier.fillMaxSize()) { drawCell(cell) } }
            }
        }
    }
}
