package com.solnerix.app.presentation.games.salahchallenge

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.Speaker

// ---------------- Palette ----------------
private val Mint = Color(0xFF2EE07F)
private val Gold = Color(0xFFF2C14E)
private val Ink = Color(0xFFEAF5EE)
private val Dim = Color(0xFF8FB5A0)
private val Red = Color(0xFFE0435D)
/**
 * Alpha 0xE6 keeps cards slightly see-through over the background.
 */
private val Card = Color(0xE60A2419)

// ---------------- Result ----------------

@Composable
private fun ResultView(model: SalahPlayViewModel, result: SResult, speaker: Speaker, onBack: () -> Unit) {
    val anim = remember { Animatable(0f) }
    // A damping ratio of 0.5 makes the spring pass 1 before it settles, so the emoji above briefly
    // grows larger than full size.
    LaunchedEffect(result) { anim.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 200f)) }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Spacer(Modifier.height(8.dp))
        Text(
            if (result.gameOver) "💔" else when {
                result.stars == 3 -> "🏆"; result.stars >= 1 -> "🌟"; else -> "📖"
            },
            fontSize = 64.sp, modifier = Modifier.graphicsLayer { scaleX = anim.value; scaleY = anim.value },
        )
        Text(
            if (result.gameOver) "Out of lives" else when {
                result.stars == 3 -> "MASHA'ALLAH!"; result.stars == 2 -> "Great job!"
                result.stars == 1 -> "Good effort"; else -> "Keep learning"
            },
            style = TextStyle(
                brush = Brush.verticalGradient(listOf(Color.White, Gold)),
                fontSize = 30.sp,
                fontWeight = FontWeight.Black,
            ),
        )
        Row(verticalAlignment = Alignment.Top) {
            // Stars with an index below result.stars are filled. A count above 3 fills all three
            // and a count of 0 or less fills none.
            repeat(3) { i ->
                Text(
                    if (i < result.stars) "★" else "☆",
                    color = if (i < result.stars) Gold else Dim.copy(alpha = 0.4f),
                    fontSize = 46.sp,
                    modifier = Modifier.graphicsLayer {
                        // Staggers the three stars over one animation: star i grows while anim
                        // runs from i/3 to (i+1)/3. At anim 0.5, star 0 is full size, star 1 is at
                        // 0.5 and star 2 is at 0. The clamp also stops the stars overshooting with
                        // the spring.
                        val t = (anim.value * 3 - i).coerceIn(0f, 1f); scaleX = t; scaleY = t
                    },
                )
            }
        }
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp)).background(Card).padding(vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top,
        ) {
            StatCell("Score", "${result.score}", Color.White)
            StatCell("Correct", "${result.correct}/${result.total}", Mint)
            StatCell("Mistakes", "${result.mistakes}", if (result.mistakes == 0) Mint else Red)
            StatCell("Time", "${result.seconds}s", Gold)
        }
        if (model.newBest) Text("🎉 New personal best!", color = Gold, fontWeight = FontWeight.Black)
        // The XP and coin chips appear only when a reward is set.
        model.reward?.let { (xp, coins) ->
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                Text(
                    "⭐ +$xp XP",
                    color = Color(0xFF7FDBFF),
                    fontWeight = FontWeight.Black,
                    modifier = Modifier.clip(CircleShape).background(Color(0x227FDBFF))
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                )
                Text(
                    "🪙 +$coins",
                    color = Gold,
                    fontWeight = FontWeight.Black,
                    modifier = Modifier.clip(CircleShape).background(Gold.copy(alpha = 0.15f))
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                )
            }
        }
        if (model.mode == SMode.DAILY) {
            Text("🔥 Daily streak: ${model.store.streak}", color = Color(0xFFFFA24A), fontWeight = FontWeight.Black)
        }
        if (model.hasNext()) GoldButton("NEXT LEVEL ▶", Modifier.fillMaxWidth()) { model.next() }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            GoldButton("PLAY AGAIN", Modifier.weight(1f), enabled = model.hasNext()) { model.again() }
            GoldButton("BACK", Modifier.weight(1f), enabled = true, onClick = onBack)
        }
        // Correct order of the level's steps
        if (model.mode == SMode.ORDER) {
            model.level?.let { lvl ->
                Text(
                    "THE CORRECT ORDER", modifier = Modifier.fillMaxWidth(),
                    color = Gold, fontSize = 13.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp,
                )
                lvl.steps.forEachIndexed { i, st -> StepRow(i + 1, st, speaker) }
            }
        }
        // Review
        if (result.review.isNotEmpty()) {
            Text(
                "REVIEW YOUR MISTAKES", modifier = Modifier.fillMaxWidth(),
                color = Gold, fontSize = 13.sp, fontWeight = FontWeight.Black, letterSpacing = 2.sp,
            )
            result.review.forEach { q ->
                Column(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Card).padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(3.dp),
                ) {
                    // Newlines are flattened so the prompt reads as a single line in the card.
                    Text(q.prompt.replace("\n", " "), color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    // q.answer is used as an index into q.options, so it must lie within 0 until
                    // options.size or this line throws.
                    Text("✓ ${q.options[q.answer]}", color = Mint, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Text(q.explain, color = Ink, fontSize = 12.sp)
                    Text("📚 ${q.ref}", color = Dim, fontSize = 10.sp)
                }
            }
        }
        Spacer(Modifier.height(12.dp))
    }
}
