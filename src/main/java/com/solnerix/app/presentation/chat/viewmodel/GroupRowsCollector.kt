/*
 * Turns each emitted group list into conversation rows for the current user and re-merges the chat
 * list.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.ConversationSummary
import com.solnerix.app.data.session.GroupChat

import kotlinx.coroutines.flow.FlowCollector

internal class GroupRowsCollector(
    private val viewModel: ChatViewModel,
    private val meKey: String
) : FlowCollector<List<GroupChat>> {
    override suspend fun emit(value: List<GroupChat>) {
        // Groups for which groupRow returns null are dropped from the rows.
        viewModel.groupRows = value.mapNotNull { viewModel.groupRow(it, meKey) }
        viewModel.mergeRows()
    }
}
