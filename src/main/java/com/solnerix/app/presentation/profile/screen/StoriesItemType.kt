package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.data.session.StoryItem

// Every story item has the same (null) content type.
private class StoriesItemType(private val items: List<StoryItem>) : (Int) -> Any? {
    /**
     * Indexing still throws on an out-of-range index before null is returned.
     */
    override fun invoke(index: Int) = items[index].let { null }
}
