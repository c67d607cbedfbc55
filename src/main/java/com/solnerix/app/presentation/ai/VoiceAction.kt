/*
 * Starts voice input by calling launchVoice with a VoiceResultForwarder, which launches the given
 * Intent on the voice launcher so its result reaches that launcher.
 */
package com.solnerix.app.presentation.ai

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult

internal class VoiceAction(
    private val context: Context,
    private val voice: ManagedActivityResultLauncher<Intent, ActivityResult>,
) : () -> Unit {
    override fun invoke() {
        launchVoice(context, VoiceResultForwarder(voice))
    }
}
