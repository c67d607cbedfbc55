package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.i18n.Text

/* ─────────────────── Trace a Letter ─────────────────── */

val AwGold = Color(0xFFF2C14E)
private val AwInk = Color(0xFFEAF0FA)
private val AwDim = Color(0xFF94A6C4)

@Composable fun TraceBoard(letter: ArabicLetter, onScored: (TraceScorer.Result) -> Unit) {
    var size by remember { mutableStateOf(IntSize.Zero) }
    // A fresh scorer for this letter at the current pane size; rebuilt on letter/resize.
    val scorer = remember(letter, size) {
        // Size starts at IntSize.Zero, so there is no scorer until the first layout reports a
        // nonzero width.
        if (size.width > 0) TraceScorer(letter.char, size.width, size.height) else null
    }
    val strokes = remember(letter) { mutableStateListOf<SnapshotList>() }
    // Keyed on the letter, so a new letter clears the score and the board takes strokes again.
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
                    // Keying pointerInput on result restarts this block once a score is set, and
                    // the early return then ends input. onDragStart always adds a stroke before
                    // any onDrag, so strokes.last() has one to extend.
                    detectDragGestures(
                        onDragStart = { strokes.add(SnapshotList().apply { pts.add(Pair(it.x, it.y)) }) },
                        onDrag = { change, _ -> strokes.last().pts.add(Pair(change.position.x, change.position.y)) },
                    )
                },
        ) {
            scorer?.let { Image(it.guide.asImageBitmap(), null, Modifier.fillMaxSize()) }
            Canvas(Modifier.fillMaxSize()) {
                strokes.forEach { s ->
                    val pts = s.pts
                    // A tap without movement leaves a one-point stroke, which draws nothing here.
                    if (pts.size >= 2) {
                        val p = Path().apply {
                            moveTo(pts[0].first, pts[0].second)
                            pts.drop(1).forEach { lineTo(it.first, it.second) }
                        }
                        // Line width is 3.5% of the board width, so a 400 px board gives a 14 px
                        // line.
                        drawPath(p, AwGold, style = Stroke(width = size.width * 0.035f, cap = StrokeCap.Round, join = StrokeJoin.Round))
                    }
                }
            }
        }

        val r = result
        if (r == null) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                AwButton("Clear", Modifier.weight(1f), outlined = false) { strokes.clear() }
                // Check stays disabled until at least one stroke exists.
                AwButton("Check ✓", Modifier.weight(1f), enabled = strokes.isNotEmpty()) {
                    // With no scorer yet, the result falls back to all zeros.
                    val res = scorer?.score(strokes.map { it.pts.toList() }) ?: TraceScorer.Result(0, 0, 0)
                    result = res; onScored(res)
                }
            }
            Text("Trace over the faint ${letter.name}, dots too.", color = AwDim, fontSize = 12.sp)
        } else {
            // Stars must stay within 0..5, because repeat() throws on a negative count. For
            // example, 3 stars shows as ⭐⭐⭐☆☆.
            Text("⭐".repeat(r.stars) + "☆".repeat(5 - r.stars), color = AwGold, fontSize = 26.sp)
            Text("${r.percent}% accurate", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Black)
            Text(
                "Covered ${r.coverage}% of the letter · ${r.inside}% of your line stayed on it",
                color = AwDim, fontSize = 12.sp, textAlign = TextAlign.Center,
            )
            Text(
                when {
                    // 90 and above counts as excellent, 70 to 89 as good, and anything lower gets
                    // the hint.
                    r.percent >= 90 -> "Excellent! Your ${letter.char} is beautiful."
                    r.percent >= 70 -> "Good — follow the curve a little more closely."
                    else -> "Start at the right side and follow the shape. Don't forget the dots."
                },
                color = AwInk, fontSize = 13.sp, textAlign = TextAlign.Center,
            )
        }
    }
}
