/*
 * Forwards each text change from the message input straight to the view model's onInputChange.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class InputChangeAction(
    private val viewModel: IndividualChatViewModel,
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onInputChange(text)
    }
}
