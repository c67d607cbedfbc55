/*
 * Disposable effect result that cancels the held voice recorder whenever its Compose effect is
 * disposed.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.DisposableEffectResult

import com.solnerix.app.util.VoiceRecorder

class CancelRecorderDisposable(
    private val recorder: VoiceRecorder
) : DisposableEffectResult {
    override fun dispose() {
        recorder.cancel()
    }
}
