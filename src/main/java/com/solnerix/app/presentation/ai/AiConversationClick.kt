/*
 * Builds a click handler that opens the chat route for the given conversation's id.
 */
package com.solnerix.app.presentation.ai

import com.solnerix.app.data.ai.AiConversation

internal fun aiConversationClick(conversation: AiConversation, onOpen: (String) -> Unit) =
    { onOpen(AiRoutes.chat(conversation.id)) }
