/*
 * Binds the filter chips in a lazy list item to the chat state and view model.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.solnerix.app.presentation.chat.viewmodel.ChatUiState
import com.solnerix.app.presentation.chat.viewmodel.ChatViewModel

@Composable
fun LazyItemScope.ChatFilterChipsItem(
    state: State<ChatUiState>,
    viewModel: ChatViewModel,
) {
    // The selected filter and the unread count are read through separate chatScreenState calls,
    // and each chosen filter goes unchanged to selectFilter.
    FilterChips(
        selected = chatScreenState(state).selectedFilter,
        unreadCount = chatScreenState(state).unreadChatsCount,
        onSelect = { viewModel.selectFilter(it) },
    )
}
