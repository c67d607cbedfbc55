/*
 * Callable object that calls startChat in GENERAL mode with its stored text and onOpen.
 */
package com.solnerix.app.presentation.ai

import com.solnerix.app.data.ai.AiMode

internal class StartGeneralChatAction(
    private val text: String,
    private val onOpen: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        startChat(onOpen, AiMode.GENERAL, text)
    }
}
