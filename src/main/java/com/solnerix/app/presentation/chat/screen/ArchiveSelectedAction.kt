package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.ChatViewModel

/**
 * Callback for the selection bar's "Archive" action; archives the selected conversations.
 */
internal class ArchiveSelectedAction(private val viewModel: ChatViewModel) : () -> Unit {
    /**
     * The class holds no selection itself; the view model chooses which chats are archived.
     */
    override fun invoke() {
        viewModel.archiveSelected()
    }
}
