package com.solnerix.app.presentation.profile.screen

import com.solnerix.app.data.session.StoryItem

/**
 * Ignores the index and returns the story's id, so the result follows the story itself and not its
 * position in the list.
 */
private object ProfileScreenKtStoryKey : Function2<Int, StoryItem, Any?> {
    override fun invoke(index: Int, story: StoryItem): Any? {
        return story.id
    }
}
