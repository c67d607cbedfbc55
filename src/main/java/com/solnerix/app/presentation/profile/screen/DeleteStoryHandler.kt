/*
 * Turns a story deletion into a function object that passes each story straight to the view
 * model's deleteStory.
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel

internal class DeleteStoryHandler(
    private val viewModel: ProfileViewModel,
) : (StoryItem) -> Unit {
    override fun invoke(story: StoryItem) = viewModel.deleteStory(story)
}
