package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.State
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState

// In a group the sender is looked up by id; otherwise it is the contact's name.
internal class SenderNameResolver(
    private val state: State<IndividualChatUiState>,
) : (String) -> String {
    /**
     * Outside a group the id is ignored, and every sender gets the contact's name.
     */
    override fun invoke(it: String): String =
        if (chatState(state).isGroup) chatState(state).nameOf(it) else chatState(state).contactName
}
