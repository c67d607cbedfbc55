/*
 * Stars one message by wrapping it in a single-element list for the view model's star call, then
 * clears the shared action state to null.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

class StarAction(
    private val viewModel: IndividualChatViewModel,
    private val message: ConversationMessage,
    private val actionFor: MutableState<ConversationMessage?>,
) : () -> Unit {
    override fun invoke() {
        viewModel.star(listOf(message))
        actionFor.value = null
    }
}
