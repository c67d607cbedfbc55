/*
 * Passes a story and its edited title to the view model's editStoryTitle, as a two-argument
 * function object.
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel

internal class StoryTitleEditHandler(
    private val viewModel: ProfileViewModel,
) : (StoryItem, String) -> Unit {
    override fun invoke(story: StoryItem, title: String) = viewModel.editStoryTitle(story, title)
}
