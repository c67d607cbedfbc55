/*
 * Pins or unpins a message through the view model, then clears the shared action state to null.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

class PinToggleAction(
    private val isPinned: Boolean,
    private val viewModel: IndividualChatViewModel,
    private val message: ConversationMessage,
    private val actionFor: MutableState<ConversationMessage?>,
) : () -> Unit {
    override fun invoke() {
        // isPinned is fixed at construction, so true calls unpin with no message argument and
        // false pins this message.
        if (isPinned) viewModel.unpin() else viewModel.pin(message)
        actionFor.value = null
    }
}
