/*
 * Reducer that records an arrived message batch in UI state.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.MessageBatch

internal class BatchLoadedUpdate(private val batch: MessageBatch) : (IndividualChatUiState) -> IndividualChatUiState {
    /**
     * The loading-earlier flag survives only cached batches; the first non-cache batch clears it.
     */
    override fun invoke(s: IndividualChatUiState) = s.copy(
        messagesLoaded = true,
        hasEarlier = batch.hasEarlier,
        loadingEarlier = s.loadingEarlier && batch.fromCache,
        )
}
