package com.solnerix.app.presentation.ai

import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

// Launches the speech recognition intent through the voice launcher.
internal class VoiceResultForwarder(private val voice: ManagedActivityResultLauncher<Intent, ActivityResult>) : (Intent) -> Unit {
    /**
     * Sends the intent through the launcher so the result reaches the launcher's registered
     * callback.
     */
    override operator fun invoke(intent: Intent) {
        voice.launch(intent)
    }
}
