/*
 * Gives every pinned-story index a null content type. It still reads items[index] first, so an
 * index outside the list throws instead of returning null.
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.data.session.StoryItem

private class ProfileScreenKtPinnedStoriesEmptyContent(
    private val items: List<StoryItem>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Nothing? {
        items[index]
        return null
    }
}
