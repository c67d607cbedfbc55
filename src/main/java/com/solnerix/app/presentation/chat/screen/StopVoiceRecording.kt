/*
 * Stops the recorder and sends the result as a voice message, or shows a toast when the recorder
 * returns null.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel
import com.solnerix.app.util.VoiceRecorder

internal class StopVoiceRecording(
    private val recorder: VoiceRecorder,
    private val viewModel: IndividualChatViewModel,
    private val isRecording: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val result = recorder.stop()
        // The flag is cleared before the branch, so the UI leaves recording mode whether or not
        // anything is sent.
        setIsRecording(isRecording, false)
        if (result != null) {
            // The pair's first and second values are passed in that order to sendVoice.
            viewModel.sendVoice(result.first, result.second)
        } else {
            viewModel.showToast("Voice message too short")
        }
    }
}
