/*
 * Each emitted conversation list replaces the view model's chat rows and flags the UI loaded.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.ConversationSummary

import kotlinx.coroutines.flow.FlowCollector

internal class ChatRowsCollector(private val viewModel: ChatViewModel) : FlowCollector<List<ConversationSummary>> {
    override suspend fun emit(value: List<ConversationSummary>) {
        viewModel.chatRows = value
        viewModel._uiState.value = viewModel._uiState.value.copy(
            loaded = true
        )
        // Merges only after chatRows is updated, so the merge uses the new list.
        viewModel.mergeRows()
    }
}
