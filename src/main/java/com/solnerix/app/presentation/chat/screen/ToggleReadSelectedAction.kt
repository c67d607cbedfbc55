package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.ChatViewModel

/**
 * Callback for the selection bar's read/unread action; toggles the read state of the selected
 * conversations.
 */
internal class ToggleReadSelectedAction(private val viewModel: ChatViewModel) : () -> Unit {
    /**
     * The class holds no selection itself; the view model chooses which chats change read state.
     */
    override fun invoke() {
        viewModel.toggleReadSelected()
    }
}
