/*
 * Forwards every emission of the story store's listener for the given usernames into a collector,
 * suspending until that flow completes or is cancelled.
 */
package com.solnerix.app.presentation.chat.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

private class StoriesForUsersFlatMap(private val viewModel: ChatViewModel) {

    suspend operator fun invoke(collector: FlowCollector<Any?>, usernames: List<String>) {
        collector.emitAll(viewModel.storyStore.listenToStoriesForUsers(usernames))
    }

}
