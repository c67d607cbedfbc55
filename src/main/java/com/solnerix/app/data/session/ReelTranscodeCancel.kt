package com.solnerix.app.data.session

import androidx.media3.transformer.Transformer

// Cancels the export when the waiting coroutine is cancelled.
internal class ReelTranscodeCancel(private val transformer: Transformer) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        // The cause e is ignored, so every cancellation cause stops the export the same way.
        transformer.cancel()
    }
}
