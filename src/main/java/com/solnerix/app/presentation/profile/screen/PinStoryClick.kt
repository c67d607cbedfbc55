/*
 * Toggles pinning by passing the story with its pinned flag inverted, so true sends false.
 */
package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.data.session.StoryItem

internal class PinStoryClick(private val onPin: (StoryItem, Boolean) -> Unit, private val story: StoryItem) : () -> Unit {
    override fun invoke() = onPin(story, !story.pinned)
}
