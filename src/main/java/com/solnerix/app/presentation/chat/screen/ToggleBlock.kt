/*
 * Zero-argument callback that forwards a tap to the view model's toggleBlock.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class ToggleBlock(
    private val viewModel: IndividualChatViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleBlock()
    }
}
