package com.solnerix.app.presentation.games.salahchallenge

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.RepeatMode
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.util.AppNavigator

private val Night = Color(0xFF04140E); private val Emerald = Color(0xFF0F5C3A)
private val Mint = Color(0xFF2EE07F); private val Gold = Color(0xFFF2C14E)
private val Ink = Color(0xFFEAF5EE); private val Dim = Color(0xFF8FB5A0)
private val Red = Color(0xFFE0435D); private val Card = Color(0xE60A2419)

/**
 * When AppNavigator.controller is null, the safe call skips navigation and nothing happens.
 */
internal fun go(route: String) { AppNavigator.controller?.navigate(route) }

@Composable
private fun Backdrop(content: @Composable BoxScope.() -> Unit) {
    // t runs from 0.3 to 1 over 1800 ms, then back again, forever.
    val tw = rememberInfiniteTransition(label = "bg")
    val t = tw.animateFloat(
        0.3f, 1f,
        infiniteRepeatable(tween(1800), RepeatMode.Reverse),
        label = "t",
    )
    Box(
        Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(Color(0xFF0B2E20), Night, Color(0xFF020A07)),
                )
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Star positions come only from the index, so every frame draws the same layout. For
        // example, i=8 gives x = 1096 % 1000 / 1000 = 0.096 of the width.
        Canvas(Modifier.fillMaxSize()) {
            // Twinkling stars in the upper part of the screen and a soft gold glow.
            repeat(60) { i ->
                val x = (i * 137 % 1000) / 1000f * size.width
                // The 0.6 factor keeps stars in the top 60%. For example, i=20 gives 0.22 × 0.6 =
                // 13.2% of the height.
                val y = (i * 61 % 1000) / 1000f * size.height * 0.6f
                // Base alpha steps from 0.15 up to 0.47, when i % 5 is 4.
                val a = 0.15f + (i % 5) * 0.08f
                // Only every third star twinkles; the rest keep their base alpha.
                val tw2 = if (i % 3 == 0) t.value else 1f
                drawCircle(Color.White.copy(alpha = a * tw2), radius = 1f + (i % 2), center = Offset(x, y))
            }
            drawCircle(
                Gold.copy(alpha = 0.06f),
                radius = size.width * 0.6f,
                center = Offset(size.width * 0.8f, size.height * 0.05f),
            )
        }
        // Content is placed after the Canvas, so it draws over the stars.
        content()
    }
}

@Composable
private fun TopRow(title: String, onBack: () -> Unit, right: @Composable () -> Unit = {}) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.size(40.dp).clip(CircleShape).background(Color(0x33FFFFFF))
                .clickable(onClick = onBack),
            contentAlignment = Alignment.Center,
        ) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White) }
        Spacer(Modifier.width(10.dp))
        // weight(1f) takes the leftover width, which pushes right() to the end of the row.
        Text(
            title, Modifier.weight(1f), color = Color.White,
            fontSize = 17.sp, fontWeight = FontWeight.Black, maxLines = 1,
        )
        right()
    }
}
