package com.solnerix.app.presentation.games.quranquest

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import java.util.Random

private val Bg = Color(0xFF070D1A)

// ---------------- Hub background (stars + moon + palace silhouette) ----------------

@Composable
private fun HubHeader(onBack: () -> Unit, store: QuestStore) {
    val transition = rememberInfiniteTransition(label = "stars")
    // Twinkle goes from 0.3 up to 1 over 1400 ms, then back down, forever.
    val twinkle by transition.animateFloat(0.3f, 1f, infiniteRepeatable(tween(1400), RepeatMode.Reverse), label = "tw")
    Box(Modifier.fillMaxWidth().height(300.dp)) {
        Canvas(Modifier.fillMaxSize()) {
            // sky
            drawRect(
                Brush.verticalGradient(listOf(Color(0xFF0B1A3A), Color(0xFF1B2E5E), Color(0xFF3A3F6E), Bg)),
            )
            // stars
            val rnd = Random(7)
            // The fixed seed makes every redraw produce the same 60 stars. The canvas redraws on
            // each twinkle frame, so an unseeded generator would make the stars jump. Each star
            // draws four values in order (x, y, alpha, radius), so reordering these calls moves
            // every star.
            repeat(60) { i ->
                val x = rnd.nextFloat() * size.width
                // Stars stay in the top 55% of the header, above the palace silhouette.
                val y = rnd.nextFloat() * size.height * 0.55f
                // Every third star (i = 0, 3, …, 57, so 20 stars) has its alpha scaled by twinkle.
                // A base alpha of 0.65 then swings between 0.195 and 0.65.
                val a = (0.3f + rnd.nextFloat() * 0.7f) * if (i % 3 == 0) twinkle else 1f
                drawCircle(Color.White.copy(alpha = a), radius = 1f + rnd.nextFloat() * 1.6f, center = Offset(x, y))
            }
            // moon
            val moon = Offset(size.width * 0.82f, size.height * 0.2f)
            drawCircle(Color(0xFFFFE9A8), 26f, moon)
            // This must be drawn after the moon. The offset darker disc covers most of it, leaving
            // a crescent on the lower left, since its radius is 24 against 26.
            drawCircle(Color(0xFF13234A), 24f, Offset(moon.x + 11f, moon.y - 5f))
            // palace silhouette bottom
            val base = size.height * 0.86f
            val gold = Color(0xFF0A1226)
            // Heights are in raw pixels while x positions scale with width, so the silhouette
            // widens on larger screens but keeps its pixel height.
            val p = Path().apply {
                moveTo(0f, base); lineTo(0f, base - 40f); lineTo(size.width * 0.12f, base - 40f)
                lineTo(size.width * 0.12f, base - 70f); lineTo(size.width * 0.2f, base - 70f)
                lineTo(size.width * 0.2f, base - 50f); lineTo(size.width * 0.3f, base - 50f)
                val dome = base - 150f
                // The curve's peak is at t = 0.5, at base − (50 + 3·150 + 3·150 + 50)/8 = base −
                // 125.
                cubicTo(size.width * 0.32f, dome, size.width * 0.68f, dome, size.width * 0.7f, base - 50f)
                lineTo(size.width * 0.8f, base - 50f); lineTo(size.width * 0.8f, base - 80f)
                lineTo(size.width * 0.9f, base - 80f); lineTo(size.width * 0.9f, base - 40f)
                lineTo(size.width, base - 40f); lineTo(size.width, base); close()
            }
            drawPath(p, gold)
            // minarets
            listOf(0.25f, 0.75f).forEach { fx ->
                val x = size.width * fx
                // Drawn after the palace path so each shaft (base − 180 to base − 40) sits in
                // front of the dome. The cap apex reaches base − 210.
                drawRect(gold, Offset(x - 7f, base - 180f), androidx.compose.ui.geometry.Size(14f, 140f))
                drawPath(Path().apply { moveTo(x - 10f, base - 180f); lineTo(x, base - 210f); lineTo(x + 10f, base - 180f); close() }, gold)
                // The minaret light follows twinkle, so its alpha runs from 0.21 to 0.7.
                drawCircle(Color(0xFFFFD27A).copy(alpha = twinkle * 0.7f), 4f, Offset(x, base - 150f))
            }
            // lanterns
            repeat(6) { i ->
                val x = size.width * (0.36f + i * 0.055f)
                drawCircle(Color(0xFFFFD27A).copy(alpha = 0.5f), 3f, Offset(x, base - 30f))
            }
        }
        // UI over header
        Row(Modifier.statusBarsPadding().padding(10.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .background(Color(0x55000000))
                    .clickable(onClick = onBack),
                contentAlignment = Alignment.Center,
            ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White) }
            Spacer(Modifier.weight(1f))
            Row(
                Modifier
                    .clip(CircleShape)
                    .background(Color(0x66000000))
                    .border(1.dp, QGold, CircleShape)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                verticalAlignment = Alignment.Top,
            ) { Text("🪙 ${store.coins}", color = QGold, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold) }
        }
        Column(Modifier.align(Alignment.BottomStart).padding(16.dp)) {
            Text("3D ISLAMIC KNOWLEDGE ADVENTURE", color = QGold.copy(alpha = 0.85f), fontSize = 11.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp)
            GoldTitle("QURAN QUEST", 34)
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // level ring
                Box(Modifier.size(54.dp), contentAlignment = Alignment.Center) {
                    Canvas(Modifier.fillMaxSize()) {
                        drawArc(Color(0x33FFFFFF), 0f, 360f, false, style = Stroke(6f))
                        // The arc starts at −90° (top) and runs clockwise. A levelProgress of 0.5
                        // draws half the ring over the faint full track.
                        drawArc(QGold, -90f, 360f * store.levelProgress, false, style = Stroke(6f, cap = StrokeCap.Round))
                    }
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("LV", color = QDim, fontSize = 8.sp, fontWeight = FontWeight.Bold)
                        Text("${store.level}", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black)
                    }
                }
                Spacer(Modifier.width(12.dp))
                Column {
                    Text(store.titleName, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.ExtraBold)
                    // Shows XP within the current 500-point band. For example, 1230 XP shows "230
                    // / 500".
                    Text("${store.xp % 500} / 500 XP to level ${store.level + 1}", color = QDim, fontSize = 12.sp)
                    Text("${store.zonesCleared}/5 zones · ${store.totalCorrect} correct answers", color = QDim, fontSize = 12.sp)
                }
            }
        }
    }
}
