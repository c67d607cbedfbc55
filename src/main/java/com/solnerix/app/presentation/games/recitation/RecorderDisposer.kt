/*
 * Stops the recorder on effect disposal, but only while it is still recording.
 */
package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.DisposableEffectResult

internal class RecorderDisposer(private val recorder: RecitationRecorder) : DisposableEffectResult {
    override fun dispose() {
        if (recorder.recording) recorder.stop()
    }
}
