/*
 * Callback that opens a conversation by passing its chat route to onOpen.
 */
package com.solnerix.app.presentation.ai

internal class ConversationOpenAction(private val onOpen: (String) -> Unit, private val conversation: com.solnerix.app.data.ai.AiConversation) : () -> Unit {
    override fun invoke() {
        onOpen(AiRoutes.chat(conversation.id))
    }
}
