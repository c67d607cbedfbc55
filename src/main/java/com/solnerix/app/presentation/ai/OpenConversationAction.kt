/*
 * Callable object that opens one conversation's chat by passing onOpen the route AiRoutes.chat
 * builds from that conversation's id.
 */
package com.solnerix.app.presentation.ai

import com.solnerix.app.data.ai.AiConversation

internal class OpenConversationAction(
    private val onOpen: (String) -> Unit,
    private val conversation: AiConversation,
) : () -> Unit {
    override fun invoke() {
        onOpen(AiRoutes.chat(conversation.id))
    }
}
