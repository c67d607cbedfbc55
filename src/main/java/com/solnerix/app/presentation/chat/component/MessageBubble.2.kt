package com.solnerix.app.presentation.chat.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.delay

// Creates a voice player state, releases it on disposal,
// and polls it for progress while playback is running.
@Composable
fun rememberVoicePlayer(): VoicePlayerState {
    val context = LocalContext.current
    val state = remember { VoicePlayerState(context) }
    DisposableEffect(state) {
        onDispose {
            state.release()
        }
    }
    // Tick progress for the active player
    LaunchedEffect(state.isPlaying) {
        // Rechecked each pass so the loop ends once playback stops; the effect restarts whenever a
        // recomposition sees isPlaying change.
        while (state.isPlaying) {
            state.tick()
            // Progress updates roughly ten times per second.
            delay(100L)
        }
    }
    return state
}
