/*
 * Starts a general-mode chat through startChat, handing it the onOpen callback.
 */
package com.solnerix.app.presentation.ai

import com.solnerix.app.data.ai.AiMode

internal class GeneralChatAction(private val onOpen: (String) -> Unit) : () -> Unit {
    override fun invoke() {
        startChat(onOpen, AiMode.GENERAL)
    }
}
