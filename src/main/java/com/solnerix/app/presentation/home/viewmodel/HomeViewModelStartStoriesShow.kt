/*
 * Adapts the view model's showFriendStories into a suspend function value that takes the filtered
 * author-to-stories map.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.session.StoryItem

internal class HomeViewModelStartStoriesShow(
    private val model: HomeViewModel,
) : suspend (Map<String, List<StoryItem>>) -> Unit {
    override suspend fun invoke(filtered: Map<String, List<StoryItem>>) {
        model.showFriendStories(filtered)
    }
}
