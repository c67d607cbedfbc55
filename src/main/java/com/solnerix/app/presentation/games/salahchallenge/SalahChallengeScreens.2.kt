package com.solnerix.app.presentation.games.salahchallenge

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

// This part of the file holds the gold button, the star row and the Arabic text
// composables, together with their shared colours.

private val Gold = Color(0xFFF2C14E)
private val Dim = Color(0xFF8FB5A0)

@Composable
private fun GoldButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, outline: Boolean = false, onClick: () -> Unit) {
    // The outline style swaps the solid gold gradient for a faint translucent white one.
    val brush = if (outline) Brush.verticalGradient(listOf(Color(0x22FFFFFF), Color(0x11FFFFFF)))
                else Brush.verticalGradient(listOf(Color(0xFFFFDD7A), Color(0xFFE09A1E)))
    // Clipping comes before the background so the gradient takes the rounded corners, and the
    // border reuses the same 16dp shape.
    Box(
        modifier = modifier.height(52.dp).clip(RoundedCornerShape(16.dp))
            .background(brush)
            .border(1.dp, if (outline) Gold.copy(alpha = .6f) else Color.Transparent, RoundedCornerShape(16.dp))
            .clickable(enabled = enabled, onClick = onClick).alpha(if (enabled) 1f else .45f),
        contentAlignment = Alignment.Center,
    ) { Text(text, color = if (outline) Gold else Color(0xFF3E2A00), fontSize = 15.sp, fontWeight = FontWeight.Black, letterSpacing = 1.sp) }
}

@Composable
private fun Stars(n: Int, size: Int = 18) {
    Row(verticalAlignment = Alignment.Top) {
        // Always draws exactly three stars, so n at or below 0 shows all empty and n of 3 or more
        // shows all filled; for example n = 2 gives ★★☆.
        repeat(3) { i ->
            Text(if (i < n) "★" else "☆", color = if (i < n) Gold else Dim.copy(alpha = .5f), fontSize = size.sp)
        }
    }
}

@Composable
private fun Arabic(text: String, size: Int = 24, color: Color = Gold) {
    // Forcing right-to-left direction keeps Arabic runs ordered correctly even inside a
    // left-to-right layout, and full width gives the centring room.
    Text(
        text,
        modifier = Modifier.fillMaxWidth(),
        color = color,
        fontSize = size.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        style = TextStyle(textDirection = TextDirection.Rtl),
    )
}
