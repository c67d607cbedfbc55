/*
 * Cancels the voice recorder and then sets the shared recording flag to false, so the recording is
 * dropped rather than sent.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.util.VoiceRecorder

internal class CancelVoiceRecording(
    private val recorder: VoiceRecorder,
    private val isRecording: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        recorder.cancel()
        setIsRecording(isRecording, false)
    }
}
