/*
 * Draws the profile's stories section as a lazy list item from the current UI state. Creating a
 * story opens the action sheet. Opening a story goes to the caller's callback. Pinning, title
 * edits and deletion reach the view model through small handler objects.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.presentation.profile.viewmodel.ProfileUiState
import com.solnerix.app.presentation.profile.viewmodel.ProfileViewModel

internal class StoriesTabItem(
    private val openStoryList: (List<StoryItem>, Int) -> Unit,
    private val stateDelegate: State<ProfileUiState>,
    private val showActionSheetDelegate: MutableState<Boolean>,
    private val viewModel: ProfileViewModel,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Reading the State value during composition makes this item recompose when the UI state
        // changes.
        val state = stateDelegate.value
        // This remember has no keys, so the action is built once and keeps the first flag it
        // captured, even if a different MutableState arrives later.
        val onCreateStoryClick = remember { OpenActionSheetAction(showActionSheetDelegate) }
        StoriesSection(
            state,
            onCreateStoryClick,
            openStoryList,
            StoryPinHandler(viewModel),
            StoryTitleEditHandler(viewModel),
            DeleteStoryHandler(viewModel),
        )
    }
}
