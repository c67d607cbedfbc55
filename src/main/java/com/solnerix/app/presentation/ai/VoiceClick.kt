package com.solnerix.app.presentation.ai

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.Composable

/** Open the system speech recognizer. */
@Composable
internal fun VoiceClick(
    context: Context,
    voice: ManagedActivityResultLauncher<Intent, ActivityResult>
) = { launchVoice(context, VoiceResultHandler(voice)) }
