package com.solnerix.app.util

import com.solnerix.app.data.session.StoryItem
import com.solnerix.app.domain.model.ReelItem

/** The reels handed to the single-reel viewer: the list, where it starts and which screen opened it. */
object SelectedReelsHolder {
    var reels: List<ReelItem> = emptyList()
    var startIndex: Int = 0
    /** "home", "profile" or "other". */
    var source: String = "other"
}

/** One person's stories in the story viewer. */
data class StoryGroup(val ownerName: String, val stories: List<StoryItem>)

/** The stories handed to the story viewer, and the groups it moves on to after them. */
object StoryViewHolder {
    var ownerName: String = ""
    var stories: List<StoryItem> = emptyList()
    var startIndex: Int = 0
    var nextGroups: List<StoryGroup> = emptyList()

    /** Hands over one person's stories with nothing after them. */
    fun open(ownerName: String, stories: List<StoryItem>, startIndex: Int) {
        this.ownerName = ownerName
        this.stories = stories
        this.startIndex = startIndex
        nextGroups = emptyList()
    }
}
