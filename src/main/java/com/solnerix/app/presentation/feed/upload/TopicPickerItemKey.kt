package com.solnerix.app.presentation.feed.upload

import com.solnerix.app.domain.ranking.ReelLanguage

// Language topic chips — the reel language selector.
internal class TopicPickerItemKey(
    private val key: (ReelLanguage.Info) -> Any,
    private val items: List<ReelLanguage.Info>,
) : (Int) -> Any {
    /**
     * Returns the caller's key for the item at this index, which must lie within items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
