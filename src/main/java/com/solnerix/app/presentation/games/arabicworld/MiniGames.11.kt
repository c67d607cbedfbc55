package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import kotlinx.coroutines.delay

private val AwGreen = Color(0xFF2ECC71)

/** Memory Match: flip cards to pair each Arabic glyph with its English name. */
@Composable
fun MemoryMatchGame(ctx: MiniCtx, pairs: Int = 6, onDone: (GameResult) -> Unit) {
    val sk = remember { ScoreKeeper() }
    val pool = remember {
        val d = ctx.pool.distinct().shuffled().take(pairs)
        // Distinct glyphs are topped up from the full letter set when ctx.pool has too few.
        if (d.size < pairs) (d + AwQuestions.letters.shuffled()).distinct().take(pairs) else d
    }
    // Each pair: Arabic glyph card + English card, sharing a pair id.
    data class Card(val id: Int, val pair: Int, val text: String, val arabic: Boolean)
    val deck = remember {
        /**
         * Pair i yields card ids 2i and 2i+1, which keeps ids unique. For example, pair 2 gives
         * ids 4 and 5.
         */
        pool.flatMapIndexed { i, l -> listOf(Card(i * 2, i, l.char, true), Card(i * 2 + 1, i, l.name, false)) }.shuffled()
    }
    val revealed = remember { mutableStateListOf<Int>() }
    val matched = remember { mutableStateListOf<Int>() }

    // Keyed on the count, so this runs when the second card opens. Clearing resets the count to 0,
    // which reruns it and exits at once.
    LaunchedEffect(revealed.size) {
        if (revealed.size != 2) return@LaunchedEffect
        val ca = deck.first { it.id == revealed[0] }; val cb = deck.first { it.id == revealed[1] }
        // A card's pair index is also its position in pool, so pool[ca.pair] is the letter just
        // matched.
        if (ca.pair == cb.pair) { sk.hit(); matched.add(ca.pair); ctx.onAnswer(pool[ca.pair], Skill.RECOGNITION, true); sk.next() }
        else { delay(700); sk.miss(5) }
        revealed.clear()
        if (matched.size == pairs) { delay(400); onDone(sk.result(pairs)) }
    }

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        GameHud("🧠 Memory Match", sk, "${matched.size}/$pairs pairs")
        // The default 6 pairs give 12 cards, laid out as 4 rows of 3.
        deck.chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                row.forEach { c ->
                    val open = c.id in revealed || c.pair in matched
                    val rot by animateFloatAsState(if (open) 0f else 180f, tween(300), label = "flip")
                    Box(
                        modifier = Modifier
                            .weight(1f).height(92.dp)
                            .graphicsLayer {
                                rotationY = rot
                                // Scaling by density keeps the same perspective depth on every
                                // screen density.
                                cameraDistance = density * 12f
                            }
                            .clip(RoundedCornerShape(16.dp))
                            .background(if (rot < 90f && c.pair in matched) AwGreen.copy(alpha = 0.35f)
                                        else if (rot < 90f) Color(0xFF1D3D8A) else Color(0xFF8A5E10))
                            .border(1.5.dp, Color(0x55FFFFFF), RoundedCornerShape(16.dp))
                            .clickable(enabled = !open && revealed.size < 2) { revealed.add(c.id) },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The face and colour swap when the flip passes 90°, the edge-on moment,
                        // so the change is hidden.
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
