/*
 * Callback that asks the view model to toggle a conversation's pin.
 */
package com.solnerix.app.presentation.ai

internal class ConversationPinAction(private val vm: AiHomeViewModel, private val conversation: com.solnerix.app.data.ai.AiConversation) : () -> Unit {
    override fun invoke() {
        vm.togglePin(conversation)
    }
}
