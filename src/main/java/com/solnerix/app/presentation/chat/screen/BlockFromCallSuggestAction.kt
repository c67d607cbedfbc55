/*
 * Calling this object runs the view model's blockFromCallSuggest, so the screen can pass it around
 * as an action.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class BlockFromCallSuggestAction(private val viewModel: IndividualChatViewModel) {
  operator fun invoke() { viewModel.blockFromCallSuggest() }
}
