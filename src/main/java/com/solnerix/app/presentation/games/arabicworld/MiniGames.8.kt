package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.i18n.Text
import kotlinx.coroutines.delay
import kotlin.math.sin
import kotlin.random.Random

private val AwGold = Color(0xFFF2C14E)
private val AwInk = Color(0xFFEAF0FA)

// ======================================================================
// TARGET — hit the named letter among swaying targets.
// ======================================================================
@Composable
fun TargetGame(ctx: MiniCtx, rounds: Int = 8, onDone: (GameResult) -> Unit) {
    val sk = remember { ScoreKeeper() }
    var round by remember { mutableIntStateOf(0) }
    // Seeded once, and remember keeps the same generator across recompositions.
    val rng = remember { Random(System.nanoTime()) }
    val letter = remember(round) { ctx.pool.random(rng) }
    // The answer plus up to three other letters, with confusable ones first so they fill the slots
    // before random fillers. The final shuffle moves the answer off slot 0. With fewer than three
    // other distinct letters, fewer targets are drawn.
    val choices = remember(round) {
        (listOf(letter) + (ArabicCurriculum.confusablesOf(letter) +
                AwQuestions.letters.shuffled(rng))
            .filter { it != letter }.distinct().take(3)).shuffled(rng)
    }
    // Keyed on round, so it returns to null each round. The click is disabled once it is set,
    // giving one shot per target.
    var hit by remember(round) { mutableStateOf<Int?>(null) }

    LaunchedEffect(round) { sk.next(); ctx.say(letter.arabicName) }
    LaunchedEffect(hit) {
        if (hit != null) {
            delay(650)
            // The game ends on the shot that makes round+1 reach rounds. The 650 ms pause lets
            // feedback show first.
            if (round + 1 >= rounds) onDone(sk.result(rounds))
            else round++
        }
    }

    // 6.28 is about 2π, so each 2400 ms cycle is one full sine period and the restart does not
    // jump.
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
            // These are four fixed centres, given as fractions of the box, one per choice. There
            // are never more than four choices, so spots[i] stays in range.
            val spots = listOf(0.5f to 0.12f, 0.18f to 0.45f, 0.82f to 0.45f, 0.5f to 0.75f)
            choices.forEachIndexed { i, opt ->
                val (fx, fy) = spots[i]
                // Subtracting 52.dp (half the 104.dp target) centres it on its spot, and it then
                // sways ±18.dp. At 360.dp width and fx 0.5 the offset is 128.dp, swinging between
                // 110.dp and 146.dp.
                val px = w * fx - 52.dp + (sin(sway.value + i * 1.6f)*18).dp
                val py = h * fy - 52.dp
                Box(
                    Modifier.offset(px, py).size(104.dp)
                        .graphicsLayer { rotationZ = sin(sway.value + i) * 6 }
                        .clickable(enabled = hit == null) {
                            val ok = opt == letter
                            hit = i
                            if (ok) { sk.correct(); ctx.say(letter.arabicName) } else sk.wrong()
                            ctx.fb(ok)
                        },
                    contentAlignment = Alignment.Center,
                ) {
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
