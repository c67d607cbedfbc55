package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.data.session.StoryItem

// Stories without an id are keyed by their video URL.
private object StoryIdKey : (Int, StoryItem) -> Any? {
    /**
     * The index is ignored, so a story keeps its key when the list reorders.
     */
    override fun invoke(index: Int, item: StoryItem) = item.id.ifBlank { item.videoUrl }
}
