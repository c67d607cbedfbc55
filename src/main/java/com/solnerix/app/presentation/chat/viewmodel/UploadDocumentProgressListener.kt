/*
 * Turns raw upload fractions into state updates for one pending upload, keeping the last published
 * percentage in a caller-supplied IntRef.
 */
package com.solnerix.app.presentation.chat.viewmodel

import androidx.lifecycle.viewModelScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/** Upload-progress listener: publishes progress to
 *  [IndividualChatUiState.uploadProgress] only when the whole
 *  percentage changes. */
private class UploadDocumentProgressListener(
    private val shown: Ref.IntRef,
    private val viewModel: IndividualChatViewModel,
    private val pendingId: String,
) : (Float) -> Unit {
    override fun invoke(fraction: Float) {
        // Truncates rather than rounds, so a fraction of 0.255 gives 25.
        val pct = (fraction * 100).toInt()
        if (pct != shown.element) {
            shown.element = pct
            viewModel.viewModelScope.launch {
                // Stores the raw fraction, not the percentage, under pendingId.
                viewModel.update { it.copy(uploadProgress = it.uploadProgress + (pendingId to fraction)) }
            }
        }
    }
}
