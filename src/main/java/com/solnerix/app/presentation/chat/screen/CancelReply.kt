/*
 * Zero-argument callback that forwards a tap to the view model's cancelReply.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class CancelReply(
    private val viewModel: IndividualChatViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.cancelReply()
    }
}
