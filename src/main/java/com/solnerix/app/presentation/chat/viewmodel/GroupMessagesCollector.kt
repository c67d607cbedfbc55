/*
 * Forwards group message batches to the view model, carrying a last-seen timestamp across batches
 * through a shared LongRef.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.MessageBatch
import com.solnerix.app.domain.model.MessageType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

private class GroupMessagesCollector(
    private val lastSeenTimestamp: Ref.LongRef,
    private val viewModel: IndividualChatViewModel,
) : FlowCollector<MessageBatch> {
    override suspend fun emit(value: MessageBatch) {
        // Empty cached batches leave the timestamp untouched; otherwise non-system messages go to
        // ringForNew and its result is kept.
        if (!value.fromCache || value.messages.isNotEmpty()) {
            lastSeenTimestamp.element =
                viewModel.ringForNew(
                    value.messages.filter { m -> m.type != MessageType.SYSTEM },
                    lastSeenTimestamp.element,
                )
        }
        viewModel.onBatch(value)
    }
}
