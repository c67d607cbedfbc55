package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.MessageBatch

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

// Collector for the paged message stream. Rings for newly arrived messages
// (except for an empty cached batch), then hands the batch to onBatch.
internal class BatchCollector(
    private val lastSeenTimestamp: Ref.LongRef,
    private val viewModel: IndividualChatViewModel,
    ) : FlowCollector<MessageBatch> {
    override suspend fun emit(value: MessageBatch) {
        // An empty cached batch skips ringing and leaves lastSeenTimestamp unchanged; the ring's
        // returned timestamp becomes the baseline for the next batch.
        if (!value.fromCache || value.messages.isNotEmpty()) {
            lastSeenTimestamp.element = viewModel.ringForNew(value.messages, lastSeenTimestamp.element)
        }
        // onBatch still runs for every batch, including skipped ones.
        viewModel.onBatch(value)
    }
}
