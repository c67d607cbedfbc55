/*
 * Passes a story and its requested pinned value to the view model's setStoryPinned, as a
 * two-argument function object.
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel

internal class StoryPinHandler(
    private val viewModel: ProfileViewModel,
) : (StoryItem, Boolean) -> Unit {
    override fun invoke(story: StoryItem, pinned: Boolean) = viewModel.setStoryPinned(story, pinned)
}
