package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.MessageBatch

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

// Switches to the message stream for the given page limit.
internal suspend fun FlowCollector<MessageBatch>.emitMessages(
    viewModel: IndividualChatViewModel,
    myUsername: String,
    contactUsername: String,
    limit: Int,
) {
    // emitAll forwards every batch from the store's flow and returns only when that flow
    // completes.
    emitAll(viewModel.conversationStore.listenToMessages(myUsername, contactUsername, limit))
}
