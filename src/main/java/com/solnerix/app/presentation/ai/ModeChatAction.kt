/*
 * Starts a chat in the mode given at construction, forwarding onOpen to startChat.
 */
package com.solnerix.app.presentation.ai

import com.solnerix.app.data.ai.AiMode

internal class ModeChatAction(
    private val mode: AiMode,
    private val onOpen: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        startChat(onOpen, mode)
    }
}
