/*
 * Acts as a no-argument callback that opens a new-chat route chosen from the current filter.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.State

import com.solnerix.app.presentation.chat.viewmodel.ChatUiState
import com.solnerix.app.util.AppNavigator

internal class NewChatNavigation(
    private val state: State<ChatUiState>,
) : () -> Unit {
    override fun invoke() {
        // The "groups" filter leads to "new_group" and any other filter to "search"; a null
        // controller skips navigation.
        AppNavigator.controller?.navigate(
            if (chatScreenState(state).selectedFilter == "groups") "new_group" else "search",
        )
    }
}
