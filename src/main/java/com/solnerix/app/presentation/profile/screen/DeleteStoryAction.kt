/*
 * Passes the held story to onDelete and then resets the deleting state to null. If onDelete
 * throws, the state stays set.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.session.StoryItem

internal class DeleteStoryAction(
    private val onDelete: (StoryItem) -> Unit,
    private val story: StoryItem,
    private val deleting: MutableState<StoryItem?>,
) : () -> Unit {
    override fun invoke() {
        onDelete(story)
        deleting.value = null
    }
}
