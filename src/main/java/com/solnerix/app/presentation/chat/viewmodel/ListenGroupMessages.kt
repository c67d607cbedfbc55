/*
 * Pipes the store's message flow for one group into the given collector.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.MessageBatch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private suspend inline fun IndividualChatViewModel.listenGroupMessages(
    collector: FlowCollector<MessageBatch>,
    limit: Int,
    id: String,
    myUsername: String,
) {
    // emitAll suspends for as long as the store's flow keeps emitting, occupying the caller's
    // coroutine.
    collector.emitAll(
        groupStore
            .listenMessages(
                id,
                myUsername,
                limit,
            ),
    )
}
