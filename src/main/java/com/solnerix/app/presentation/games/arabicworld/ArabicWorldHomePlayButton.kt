/*
 * Draws a full-width teal gradient play button that flips a shared boolean on each tap. The caller
 * owns playOpen, so whatever reads it recomposes with the new value. invoke only takes a scale for
 * the border width.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text

/**
 * The button only inverts playOpen and never sets a fixed value, so two quick taps return it to
 * where it started.
 */
internal class ArabicWorldHomePlayButton(private val playOpen: MutableState<Boolean>) {
    @Composable
    operator fun invoke(borderScale: Float) {
        // Clip comes before background so the gradient follows the 24 dp rounded corners; the
        // border is 2 dp times borderScale, so a scale of 1.5 gives a 3 dp outline.
        Box(
            Modifier
                .fillMaxWidth()
                .height(84.dp)
                .clip(RoundedCornerShape(24.dp))
                .background(Brush.horizontalGradient(listOf(Color(0xFF0B6E66), AwTeal, Color(0xFF7FE8DC))))
                .border((2 * borderScale).dp, Color.White.copy(alpha = .6f), RoundedCornerShape(24.dp))
                .clickable { playOpen.value = !playOpen.value }, contentAlignment = Alignment.Center,
        ) {
            Text("🎮  PLAY NOW", color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.Black)
        }
    }
}
