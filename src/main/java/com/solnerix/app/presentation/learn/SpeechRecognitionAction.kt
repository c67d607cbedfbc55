/*
 * Builds a handler that launches an Arabic speech intent whose prompt asks the user to say the
 * syllable.
 */
package com.solnerix.app.presentation.learn

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

internal fun speechRecognitionAction(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    syllable: String,
    toastState: MutableState<String?>
): () -> Unit {
    return {
        try {
            launcher.launch(
                arabicSpeechIntent("Say: $syllable")
            )
        } catch (_: Exception) {
            toastState.value = "Speech recognition isn't available on this phone"
        }
    }
}
