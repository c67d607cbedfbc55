/*
 * Calling this object runs the view model's followBackFromCallSuggest, so the screen can use it as
 * a callback.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class FollowBackFromCallSuggestAction(private val viewModel: IndividualChatViewModel) {
  operator fun invoke() { viewModel.followBackFromCallSuggest() }
}
