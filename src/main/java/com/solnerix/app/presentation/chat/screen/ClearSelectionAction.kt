package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

/**
 * Wraps the view model call so it can be passed as a plain callback.
 */
private class ClearSelectionAction(private val viewModel: IndividualChatViewModel) {
  operator fun invoke() { viewModel.clearSelection() }
}
