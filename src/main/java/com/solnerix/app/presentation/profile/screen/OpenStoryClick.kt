/*
 * Forwards the shown story list and this item's position to the open callback, so opening starts
 * at that index.
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.data.session.StoryItem

internal class OpenStoryClick(
    private val onOpenStory: (List<StoryItem>, Int) -> Unit,
    private val shown: List<StoryItem>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() = onOpenStory(shown, index)
}
