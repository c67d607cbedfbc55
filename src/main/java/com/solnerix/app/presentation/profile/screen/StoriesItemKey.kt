/*
 * Turns an index into a key by passing it together with items[index] to the key function.
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.data.session.StoryItem

private class StoriesItemKey(
    private val key: (Int, StoryItem) -> Any?,
    private val items: List<StoryItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = key(index, items[index])
}
