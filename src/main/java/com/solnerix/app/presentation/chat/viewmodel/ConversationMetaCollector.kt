/*
 * Feeds each conversation metadata emission into the view model, step by step.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.ConversationMeta

import kotlinx.coroutines.flow.FlowCollector

internal class ConversationMetaCollector(private val viewModel: IndividualChatViewModel) : FlowCollector<ConversationMeta> {
    /**
     * The raw clearedAtMillis is stored on the view model before reducing; publish runs last,
     * after both the state and the call suggestion are updated.
     */
    override suspend fun emit(value: ConversationMeta) {
        viewModel.clearedAtMillis = value.clearedAtMillis
        viewModel.update(ConversationMetaUpdate(value))
        viewModel.refreshCallSuggest()
        viewModel.publish()
    }
}
