/*
 * Fetches the view model's forward targets as conversation summaries; invoke suspends, so callers
 * need a coroutine.
 */
package com.solnerix.app.presentation.chat.screen

import com.solnerix.app.data.session.ConversationSummary
import com.solnerix.app.presentation.chat.viewmodel.IndividualChatViewModel

class ForwardTargetsLoader(
    private val viewModel: IndividualChatViewModel,
) {
    suspend operator fun invoke(): List<ConversationSummary> = viewModel.forwardTargets()
}
