/*
 * Produces the content lambda for one lazy-list item, which draws a single StoryBubble for the
 * given index. Each action is a small callable object that holds the item, the callback, and the
 * shared editing or deleting state.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.session.StoryItem

// Item content for the stories row: one bubble per story with open, pin, edit and delete actions.
internal class StoryListItem(
    private val items: List<StoryItem>,
    private val onOpenStory: (List<StoryItem>, Int) -> Unit,
    private val shown: List<StoryItem>,
    private val onPin: (StoryItem, Boolean) -> Unit,
    private val editing: MutableState<StoryItem?>,
    private val deleting: MutableState<StoryItem?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        val storyList = items
        // The index must lie inside items or this throws IndexOutOfBoundsException. OpenStoryClick
        // receives the same index together with the shown list.
        val item = storyList[i]
        StoryBubble(
            story = item,
            onClick = OpenStoryClick(onOpenStory, shown, i),
            onPin = PinStoryClick(onPin, item),
            onEdit = EditStoryClick(item, editing),
            onDelete = DeleteStoryClick(item, deleting),
        )
    }
}
