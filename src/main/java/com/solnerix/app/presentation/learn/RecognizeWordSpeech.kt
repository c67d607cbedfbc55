/*
 * Returns a handler that stores the word index in speakFor, then launches speech recognition
 * prompting for the word's Arabic text.
 */
package com.solnerix.app.presentation.learn

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.learn.ArabicCurriculum

/**
 * speakFor keeps the index even when launching throws; an exception only sets the toast.
 */
private fun RecognizeWordSpeech(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    word: ArabicCurriculum.Word,
    toast: MutableState<String>,
    index: Int,
    speakFor: MutableState<Int?>,
): () -> Unit = {
    speakFor.value = index
    try { launcher.launch(arabicSpeechIntent("Say: ${word.arabic}")) }
    catch (e: Exception) { toast.value = "Speech recognition isn't available on this phone" }
}
