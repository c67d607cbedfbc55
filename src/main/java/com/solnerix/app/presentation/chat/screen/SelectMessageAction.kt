/*
 * Starts plain selection from one message: the view model selects only that message, the shared
 * select mode becomes "select", and the action state is cleared to null.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.domain.model.ConversationMessage
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

class SelectMessageAction(
    private val viewModel: IndividualChatViewModel,
    private val message: ConversationMessage,
    private val selectMode: MutableState<String?>,
    private val actionFor: MutableState<ConversationMessage?>,
) : () -> Unit {
    override fun invoke() {
        viewModel.selectOnly(message)
        selectMode.value = "select"
        actionFor.value = null
    }
}
