package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.State
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatUiState

private class SenderNameResolver(
    private val state: State<IndividualChatUiState>,
) : Function1<String, String> {
    /**
     * Reads state on every call, so names follow the latest UI state.
     */
    override fun invoke(username: String): String = state.value.nameOf(username)
}
