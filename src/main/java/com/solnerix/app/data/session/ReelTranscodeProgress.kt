package com.solnerix.app.data.session

import androidx.media3.transformer.ProgressHolder
import androidx.media3.transformer.Transformer
import kotlinx.coroutines.delay

// Polls the export progress every 300 ms until cancelled, reporting it whenever it is available.
internal class ReelTranscodeProgress(private val transformer: Transformer, private val onProgress: (Float) -> Unit) {
    suspend fun run() {
        val holder = ProgressHolder()
        delay(300)
        // This loops forever; only cancellation of the calling coroutine, raised at delay, ends
        // it.
        while (true) {
            if (transformer.getProgress(holder) == Transformer.PROGRESS_STATE_AVAILABLE) {
                // Progress arrives as 0–100, so 50 becomes 0.5.
                onProgress(holder.progress / 100f)
            }
            delay(300)
        }
    }
}
