/*
 * Bridges Transformer export callbacks to a coroutine suspended on a CancellableContinuation, so
 * the export's outcome arrives as one Boolean.
 */
package com.solnerix.app.data.session

import android.util.Log
import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

// Resumes with true when the export completes and with false when it fails.
internal class ReelTranscodeListener(private val cont: CancellableContinuation<Boolean>) : Transformer.Listener {
    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
        // isActive is false once the waiter is cancelled or already resumed, and resuming twice
        // would throw.
        if (cont.isActive) cont.resume(true)
    }

    override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
        Log.w("ReelUpload", "Optimising failed, uploading the original", exportException)
        // Failure resumes with false rather than an exception, so the caller can go on with the
        // unoptimised video.
        if (cont.isActive) cont.resume(false)
    }
}
