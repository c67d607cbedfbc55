/*
 * Closes the attach panel first, then passes the tapped quick-reply text to the view model's
 * sendQuickReply.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class SendQuickReplyFromAttach(
    private val viewModel: IndividualChatViewModel,
    private val showAttach: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        setShowAttach(showAttach, false)
        viewModel.sendQuickReply(text)
    }
}
