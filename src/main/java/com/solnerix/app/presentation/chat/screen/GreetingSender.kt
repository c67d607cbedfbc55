/*
 * Fills the chat input with a fixed greeting and then sends it.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class GreetingSender(
    private val viewModel: IndividualChatViewModel,
) : Function0<Unit> {
    override fun invoke() {
        // The input is set before sendMessage is called, so the send comes after the text is in
        // place.
        viewModel.onInputChange("Assalamu Alaikum \uD83D\uDC4B")
        viewModel.sendMessage()
    }
}
