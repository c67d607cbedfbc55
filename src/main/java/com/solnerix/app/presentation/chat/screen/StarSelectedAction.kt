/*
 * Sends a star command to the view model as a no-argument callback.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class StarSelectedAction(
    private val viewModel: IndividualChatViewModel,
) : () -> Unit {
    override fun invoke() {
        // No messages are passed in, so starSelected decides which ones get starred.
        viewModel.starSelected()
    }
}
