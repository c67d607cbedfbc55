package com.solnerix.app.presentation.games.salahchallenge

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

private val Mint = Color(0xFF2EE07F)
private val Gold = Color(0xFFF2C14E)
private val Dim = Color(0xFF8FB5A0)
/**
 * Alpha 0xE6 is 230 of 255, about 90% opaque.
 */
private val Card = Color(0xE60A2419)

@Composable
private fun StatCell(label: String, value: String, color: Color) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = color, fontSize = 16.sp, fontWeight = FontWeight.Black)
        Text(label, color = Dim, fontSize = 10.sp)
    }
}

@Composable
private fun ModeTile(m: SMode, best: Int, modifier: Modifier, onClick: () -> Unit) {
    // Clip comes before background and clickable so the gradient and the touch ripple keep the
    // 20dp rounded corners. Padding comes last, so the whole tile, padding included, takes taps.
    Column(modifier = modifier.height(138.dp).clip(RoundedCornerShape(20.dp))
        .background(Brush.verticalGradient(listOf(Color(0xFF145C3B), Card)))
        .border(1.dp, Mint.copy(.35f), RoundedCornerShape(20.dp)).clickable(onClick = onClick).padding(12.dp),
        verticalArrangement = Arrangement.SpaceBetween) {
        Text(m.emoji, fontSize = 28.sp)
        Column {
            Text(m.title, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Black)
            Text(m.sub, color = Dim, fontSize = 10.sp, maxLines = 2)
            // A best of zero or less shows no line, so a tile never reads "Best 0".
            if (best > 0) Text("Best $best", color = Gold, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        }
    }
}
