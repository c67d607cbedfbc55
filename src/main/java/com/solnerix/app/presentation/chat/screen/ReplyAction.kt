package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

/**
 * Starts a reply to the captured message through the view model.
 */
private class ReplyAction(
    private val viewModel: IndividualChatViewModel,
    private val message: ConversationMessage,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.startReply(message)
    }
}
