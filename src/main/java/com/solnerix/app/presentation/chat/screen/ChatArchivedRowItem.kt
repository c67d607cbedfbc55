/*
 * Renders one archived-chats row in a lazy list, showing archivedCount from
 * chatScreenState(state).
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.solnerix.app.presentation.chat.viewmodel.ChatUiState
import com.solnerix.app.presentation.chat.viewmodel.ChatViewModel

@Composable
fun LazyItemScope.ChatArchivedRowItem(
    state: State<ChatUiState>,
    viewModel: ChatViewModel,
) {
    ArchivedRow(
        count = chatScreenState(state).archivedCount,
        onClick = { viewModel.openArchived() },
    )
}
