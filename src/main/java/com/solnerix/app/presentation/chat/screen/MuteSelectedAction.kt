package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.ChatViewModel

/**
 * Callback for the selection bar's "Mute" action; mutes the selected conversations.
 */
internal class MuteSelectedAction(private val viewModel: ChatViewModel) : () -> Unit {
    /**
     * The class holds no selection itself; the view model chooses which chats are muted.
     */
    override fun invoke() {
        viewModel.muteSelected()
    }
}
