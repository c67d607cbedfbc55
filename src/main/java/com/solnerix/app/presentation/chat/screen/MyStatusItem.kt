/*
 * Lazy-list item that shows the user's own status card, taking photo and name from the story
 * viewer view model and the stories from observed state. Reading myStories.value inside the
 * composable makes the card recompose when that list changes. A null upload state falls back to
 * IDLE.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.presentation.chat.viewmodel.StatusUploadState
import com.solnerix.app.presentation.chat.viewmodel.StoryViewerHelperViewModel

private class MyStatusItem(
    private val colors: StatusColors,
    private val statusViewModel: StoryViewerHelperViewModel,
    private val uploadState: StatusUploadState?,
    private val myStories: State<List<StoryItem>>,
    private val addStatus: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // onOpen reads myStories.value when clicked, so the choice between opening and adding
        // follows the latest list, not the list from this composition.
        MyStatusCard(
            colors = colors,
            photo = statusViewModel.myPhotoUri,
            name = statusViewModel.myName,
            stories = myStories.value,
            state = uploadState ?: StatusUploadState.IDLE,
            // Opens own stories if there are any, otherwise starts adding a new one
            onOpen = { if (myStories.value.isNotEmpty()) openMyStatus(myStories) else addStatus() },
            onAdd = addStatus,
        )
    }
}
