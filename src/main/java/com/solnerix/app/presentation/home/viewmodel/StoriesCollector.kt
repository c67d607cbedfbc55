/*
 * Copies each emitted story list into the view model's myStories state, replacing the previous
 * list.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.session.StoryItem
import kotlinx.coroutines.flow.FlowCollector

internal class StoriesCollector(private val viewModel: HomeViewModel) : FlowCollector<List<StoryItem>> {
    override suspend fun emit(value: List<StoryItem>) = viewModel.update { copy(myStories = value) }
}
