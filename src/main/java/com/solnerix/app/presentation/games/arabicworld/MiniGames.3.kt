package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.i18n.Text

import kotlin.math.sin
import kotlin.random.Random

private val AwPanel = Color(0xE6101E3A)
private val AwGold = Color(0xFFF2C14E)
private val AwInk = Color(0xFFEAF0FA)

@Composable
fun FindLetterGame(ctx: MiniCtx, rounds: Int = 6, onDone: (GameResult) -> Unit) {
    val sk = remember { ScoreKeeper() }
    val round = remember { mutableIntStateOf(0) }
    val rng = remember { Random(System.nanoTime()) }
    // Keyed on round so a new target is drawn only when the round advances, not on every
    // recomposition.
    val target = remember(round.intValue) {
        ctx.pool.random(rng)
    }
    // Up to seven distractors plus the target, which sometimes appears twice
    val options = remember(round.intValue) {
        val confo = ArabicCurriculum.confusablesOf(target)
        // The target is filtered out here so it appears only through the explicit additions below;
        // a small pool can leave fewer than seven distractors.
        val filler = (confo + ctx.pool + AwQuestions.letters.shuffled(rng).take(6))
            .filter { it != target }
        (filler.distinct().shuffled(rng).take(7) + target +
            if (rng.nextBoolean()) listOf(target) else emptyList()).shuffled(rng)
    }
    // Holds tile indices rather than letters, because a duplicated target would make letters
    // ambiguous; keyed on round so every tile reappears next round.
    val gone = remember(round.intValue) { mutableStateListOf<Int>() }

    LaunchedEffect(round.intValue) {
        // Runs once per round change, advancing the score keeper before announcing the new target.
        sk.next(); ctx.say(target.arabicName)
    }

    val inf = rememberInfiniteTransition("f")
    // The phase runs 0 to about 2π over six seconds, giving roughly one sine cycle per loop.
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
            options.forEachIndexed { idx, letter ->
                if (idx !in gone) {
                    // Scale cycles through 0.75, 0.87, 0.99 and 1.11 by index.
                    val depth = 0.75f + (idx % 4) * 0.12f
                    // Three columns start at 8%, 40% and 72% of the width, each wobbling ±14 dp
                    // with its own phase.
                    val cx = maxWidth * (0.08f + (idx % 3) * 0.32f) + (sin(t + idx * 1.9f) * 14f).dp
                    // Rows start at 6%, 36% and 66% of the height; nine tiles fill three rows, and
                    // row 2 (66% of 380 dp ≈ 251 dp, plus 78 dp) still fits.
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
                                answerLetter(letter, target, sk, ctx, rounds, onDone, gone, idx, round)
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
