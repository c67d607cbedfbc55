/*
 * Confirms deletion of one story. It first closes the confirmation, then asks the view model to
 * delete the story, passing a RecordDeletedStory callback that adds the story's id to the shared
 * deleted list when deletion succeeds.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.presentation.chat.viewmodel.StoryViewerHelperViewModel

internal class DeleteStoryAction(
    private val story: StoryItem,
    private val viewModel: StoryViewerHelperViewModel,
    private val confirmDelete: MutableState<Boolean>,
    private val deleted: SnapshotStateList<String>,
) : () -> Unit {

    override fun invoke() {
        // The flag is cleared before the request starts, so the confirmation closes whatever the
        // later result.
        confirmDelete.value = false
        viewModel.deleteStory(story, RecordDeletedStory(deleted, story))
    }
}
