/*
 * Completion callback for a story deletion. When it gets true it appends the target story's id to
 * the shared deleted list, and when it gets false it does nothing.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.solnerix.app.data.session.StoryItem

internal class RecordDeletedStory(
    private val deleted: SnapshotStateList<String>,
    private val target: StoryItem,
) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) { if (success) deleted.add(target.id) }
}
