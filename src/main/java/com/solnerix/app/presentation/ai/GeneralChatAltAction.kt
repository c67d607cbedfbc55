/*
 * Behaves like GeneralChatAction: starts a general-mode chat, passing onOpen to startChat.
 */
package com.solnerix.app.presentation.ai

import com.solnerix.app.data.ai.AiMode

internal class GeneralChatAltAction(private val onOpen: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        startChat(onOpen, AiMode.GENERAL)
    }
}
