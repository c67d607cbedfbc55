package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.ranges.coerceAtLeast
import kotlinx.coroutines.isActive

// This part of MiniGames holds the speak button and the timer hook
// that counts a value down on each animation frame.
private val AwTeal = Color(0xFF16C7B7)

@Composable
fun SpeakButton(onClick: () -> Unit) {
    Box(
        Modifier.size(54.dp).clip(CircleShape)
            .background(Brush.radialGradient(listOf(AwTeal, Color(0xFF0B6E66))))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) { Icon(Icons.AutoMirrored.Filled.VolumeUp, contentDescription = "Listen", tint = Color.White) }
}

/** Counts [initial] seconds down to 0 on animation frames. Calls onEnd when it reaches 0. */
@Composable
private fun useTimer(initial: Int, running: Boolean = true, onEnd: () -> Unit): Float {
    // initial is read only once; later changes do not reset the count.
    var secs by remember { mutableFloatStateOf(initial.toFloat()) }
    // Toggling running cancels or restarts the loop from the remaining seconds.
    LaunchedEffect(running) {
        var last = 0L
        while (isActive && running && secs > 0f) {
            withFrameNanos { now ->
                if (last != 0L) {
                    // Nanoseconds to seconds: a 16,666,667 ns gap removes about 0.0167 s.
                    val dt = (now - last) / 1_000_000_000f
                    secs = (secs - dt).coerceAtLeast(0f)
                }
                last = now
            }
        }
        // This also fires if a relaunch finds secs already at 0, so onEnd can run more than once.
        if (secs <= 0f) onEnd()
    }
    return secs.coerceAtLeast(0f)
}
