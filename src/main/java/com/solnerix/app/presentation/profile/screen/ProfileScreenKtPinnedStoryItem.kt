package com.solnerix.app.presentation.profile.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.solnerix.app.data.session.StoryItem

/**
 * Draws one pinned-story entry in a lazy list by reading the StoryItem at index and showing it
 * with StoryBubble. The click callback it passes reports that same index back to onOpen through
 * ProfileScreenKtPinnedStoryOpen.
 */
internal class ProfileScreenKtPinnedStoryItem(
    private val items: List<StoryItem>,
    private val onOpen: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside items, so the list must hold at least index + 1 stories.
        val story = items[index]
        // Open callback is remembered per onOpen and index.
        val openStory = remember(onOpen, index) { ProfileScreenKtPinnedStoryOpen(onOpen, index) }
        StoryBubble(story, openStory)
    }
}
