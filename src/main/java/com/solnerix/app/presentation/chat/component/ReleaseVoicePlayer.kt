package com.solnerix.app.presentation.chat.component

import androidx.compose.runtime.DisposableEffectResult

/** Releases the voice player when the bubble leaves the composition. */
class ReleaseVoicePlayer(val state: VoicePlayerState) : DisposableEffectResult {
    override fun dispose() {
        // Runs when the effect leaves composition or its keys change.
        state.release()
    }
}
