/*
 * Function object that returns a conversation's id, for use as a key selector.
 */
package com.solnerix.app.presentation.ai

internal class AiConversationIdSelector : Function1<com.solnerix.app.data.ai.AiConversation, String> {
    override fun invoke(it: com.solnerix.app.data.ai.AiConversation): String = it.id
}
