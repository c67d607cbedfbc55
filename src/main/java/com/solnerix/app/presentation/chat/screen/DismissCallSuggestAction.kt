/*
 * Calling this object runs the view model's dismissCallSuggest and takes no arguments.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class DismissCallSuggestAction(private val viewModel: IndividualChatViewModel) {
  operator fun invoke() { viewModel.dismissCallSuggest() }
}
