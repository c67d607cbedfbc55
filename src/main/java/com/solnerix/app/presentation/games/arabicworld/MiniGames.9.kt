package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

private val AwDim = Color(0xFF94A6C4)

@Composable
fun RunnerGame(ctx: MiniCtx, seconds: Int = 40, onDone: (GameResult) -> Unit) {
    val sk = remember { ScoreKeeper() }
    val rng = remember { Random(System.nanoTime()) }
    var lane by remember { mutableIntStateOf(1) }
    var target by remember { mutableStateOf(ctx.pool.random(rng)) }
    val items = remember { mutableStateListOf<Falling>() }
    var speed by remember { mutableFloatStateOf(0.32f) }
    var spawn by remember { mutableFloatStateOf(0f) }
    var flash by remember { mutableStateOf<Boolean?>(null) }
    var ended by remember { mutableStateOf(false) }
    var caught by remember { mutableIntStateOf(0) }
    var frame by remember { mutableIntStateOf(0) }

    val timer = useTimer(seconds, !ended) {
        // The ended check keeps onDone to a single call. Zero catches are passed as 1.
        if (!ended) { ended = true; onDone(sk.result(caught.coerceAtLeast(1))) }
    }
    LaunchedEffect(Unit) { ctx.say(target.arabicName) }

    // game loop — spawn + advance in lockstep (1.0 = reach the bottom)
    LaunchedEffect(Unit) {
        var last = 0L
        while (isActive && !ended) {
            withFrameNanos { now ->
                val dt = if (last == 0L) 0f else ((now - last) / 1_000_000_000f).coerceAtMost(0.05f)
                last = now
                spawn -= dt
                if (spawn <= 0f) {
                    val ln = rng.nextInt(3)
                    val avoid = ln != (target.index % 3)
                    val lt = if (rng.nextFloat() < 0.55f) target
                    else ctx.pool.filter { it.index != target.index && (!avoid || it.index % 3 != target.index % 3) }.random(rng)
                    items += Falling(lt, ln, 0f)
                    spawn = 0.5f
                }
                // Speed is screen heights per second times 1.15. At 0.32 a letter needs about 2.7
                // s to fall.
                items.replaceAll { it.copy(y = it.y + speed * dt * 1.15f) }
                // resolve anything that reached the bottom
                val it = items.iterator()
                while (it.hasNext()) {
                    val f = it.next()
                    if (f.y >= 1f) {
                        it.remove()
                        if (f.lane == lane && f.letter.index == target.index) {
                            sk.addCorrect(1, 2); caught++; sk.addStreakBonus(6)
                            // Each catch adds 0.04, up to 0.7, so 0.32 becomes 0.36. A wrong
                            // letter multiplies speed by 0.85, down to 0.22.
                            speed = (speed + 0.04f).coerceAtMost(0.7f)
                            flash = true; ctx.sayEn(ctx.wordOf(f.letter).second)
                            // The next target always differs from the current one.
                            target = ctx.pool.filter { it.index != target.index }.random(rng)
                            ctx.say(target.arabicName)
                        } else { sk.addWrong(4); speed = (speed * 0.85f).coerceAtLeast(0.22f); flash = false }
                    }
                }
                // Bumping this counter makes the board recompose each frame.
                frame++
            }
        }
    }
    // Keyed on flash, so each new hit or miss restarts the 300 ms clear.
    LaunchedEffect(flash) { if (flash != null) { delay(300); flash = null } }

    /* ---------- UI ---------- */
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        GameHud("🏃 Alphabet Runner", sk, "Catch: ${target.name} (${target.char})", timer)
        BoxWithConstraints(
            Modifier.fillMaxWidth().height(440.dp).clip(RoundedCornerShape(22.dp))
                .background(Brush.verticalGradient(listOf(Color(0xFF1B2B5E), Color(0xFF3B2A10))))
                .pointerInput(Unit) {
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
                val x = w * (0.5f + (f.lane - 1) * 0.33f * s)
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
            Box(Modifier.offset(ax - 30.dp, h * 0.84f - 30.dp).size(60.dp).clip(CircleShape)
                .background(Brush.radialGradient(listOf(AwGold, Color(0xFFB0760E)))),
                contentAlignment = Alignment.Center) { Text("🏃", fontSize = 30.sp) }
        }
        Text("Tap left / right to change lane · right letter = ⚡ boost · wrong = 🐌 slow",
            color = AwDim, fontSize = 12.sp, textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
    }
}
