package com.solnerix.app.presentation.ai

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

/** Launches the given speech recognizer intent. */
internal fun VoiceResultHandler(
    voice: ManagedActivityResultLauncher<Intent, ActivityResult>
) = { it: Intent -> voice.launch(it) }
