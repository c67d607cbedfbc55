/*
 * Turns a list position into a key by passing both the index and the StoryItem at that index to
 * key. For example, index 0 gives key(0, items[0]).
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.data.session.StoryItem

private class ProfileScreenKtPinnedStoriesKeyed(
    private val key: (Int, StoryItem) -> Any?,
    private val items: List<StoryItem>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key.invoke(index, items[index])
}
