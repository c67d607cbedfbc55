package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.i18n.Text

@Composable
fun StatChip(
    modifier: Modifier = Modifier,
    emoji: String,
    label: String,
    value: String,
    highlight: Boolean = false,
    error: Boolean = false,
) {
    // Error takes precedence over highlight in the fill, the border and the value color.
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
                // One line with ellipsis and no wrapping keeps long values inside the fixed 72 dp
                // chip height.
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
    // Background is applied before verticalScroll, so the gradient fills the viewport and stays
    // fixed while content scrolls. Padding comes after scroll, so it scrolls with the content.
    // Children are measured with unbounded height, so fillMaxHeight or a nested vertical scroller
    // will not size as expected.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(accentA.copy(alpha = 0.10f), accentB.copy(alpha = 0.06f))))
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(bottom = 8.dp)) {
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
    // Order sets precedence. Disabled overrides an explicit color, and an explicit color overrides
    // primary.
    val bg = when {
        !enabled -> Brush.verticalGradient(listOf(Color(0xFF2A3346), Color(0xFF222A3A)))
        color != null -> Brush.verticalGradient(listOf(color, color.copy(alpha = 0.7f)))
        primary -> Brush.verticalGradient(listOf(Color(0xFFFFDD7A), Color(0xFFE09A1E)))
        else -> Brush.verticalGradient(listOf(Color(0xFF233552), Color(0xFF18263D)))
    }
    // Clip comes before background and border so the gradient and outline follow the rounded
    // corners. It also comes before clickable so the ripple is clipped too.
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
        // Dark ink is used only on the default gold primary gradient while enabled. Every other
        // background gets white text.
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
    // Scale swings between 0.92 and 1.06, 700 ms each way, reversing, so one full cycle is 1.4 s.
    // Because the value is read here, content recomposes every frame.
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
        AwButton(tryAgainLabel, color = accent, onClick = onTryAgain)
        Spacer(Modifier.height(8.dp))
        // This button and the next one both invoke onBack.
        AwButton("مراجعة الحروف", primary = false, onClick = onBack)
        Spacer(Modifier.height(4.dp))
        AwButton(Text(TextKey.CommonBack), modifier = Modifier.testTag("arabicworld.result_back"), primary = false, onClick = onBack)
    }
}

/**
 * Counts mastery entries for this letter under either key prefix, "srs.<id>." or "<id>.". With no
 * matching entries the result is 0.
 */
private fun letterMastery(letter: ArabicLetter): Int {
    val all = MasteryStore.all().filterKeys {
        it.startsWith("srs.${letter.id}.") || it.startsWith("${letter.id}.")
    }
    if (all.isEmpty()) return 0
    val mastered = all.values.count { it.mastered }
    // Each mastered entry is worth 25 points. For example, 3 mastered gives 3*100/4 = 75, and 5
    // mastered gives 125, which is capped to 100. Multiplying before dividing avoids integer
    // truncation.
    return (mastered * 100 / 4).coerceAtMost(100)
}

/**
 * Card, Border and the Ink shades are translucent white. Their final look depends on the surface
 * beneath, which is meant to be the dark Bg or BgDeep.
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
