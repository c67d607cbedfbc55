/*
 * Orders story rows by the primary comparator, then by each row's newest story, newest first.
 */
package com.solnerix.app.presentation.chat.viewmodel

import kotlin.comparisons.compareValues

/** Ties of [primary] are broken by the most recent story first. */
internal class StoryRecencyComparator(
    private val primary: Comparator<StoryRowItem>,
) : Comparator<StoryRowItem> {
    override fun compare(a: StoryRowItem, b: StoryRowItem): Int {
        val primaryResult = primary.compare(a, b)
        if (primaryResult != 0) return primaryResult
        // maxOf throws on an empty list, and rows built in listenAsStoryRows always hold at least
        // one story.
        val aLatest = a.stories.maxOf { it.createdAtMillis }
        val bLatest = b.stories.maxOf { it.createdAtMillis }
        // Swapped arguments make larger timestamps sort first.
        return compareValues(bLatest, aLatest)
    }
}
