package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.session.StoryItem
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Follows the latest `followingUsernames` write and re-fans-out to the
 * stories of those users.
 */
internal suspend fun FlowCollector<Map<String, List<StoryItem>>>.emitStoriesFor(
    viewModel: HomeViewModel,
    usernames: List<String>,
) {
    // emitAll keeps collecting the store flow until it ends or this collector is cancelled.
    emitAll(viewModel.storyStore.listenToStoriesForUsers(usernames))
}
