package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.ChatViewModel

/**
 * Callback for the selection bar's "Pin" action; pins the selected conversations.
 */
internal class PinSelectedAction(private val viewModel: ChatViewModel) : () -> Unit {
    /**
     * The class holds no selection itself; the view model chooses which chats are pinned.
     */
    override fun invoke() {
        viewModel.pinSelected()
    }
}
