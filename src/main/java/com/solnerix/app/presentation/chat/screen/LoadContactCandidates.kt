/*
 * Suspending wrapper that returns the view model's contactCandidates list of GroupFriend, so it
 * must be called from a coroutine.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.data.session.GroupFriend
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

internal class LoadContactCandidates(
    private val viewModel: IndividualChatViewModel,
) {
    suspend operator fun invoke(): List<GroupFriend> = viewModel.contactCandidates()
}
