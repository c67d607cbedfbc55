package com.solnerix.app.presentation.chat.viewmodel

import kotlin.comparisons.compareValues

/** Story rows with unseen stories come first. */
internal class UnseenFirstComparator : Comparator<StoryRowItem> {
    override fun compare(a: StoryRowItem, b: StoryRowItem): Int =
        compareValues(b.hasUnseen, a.hasUnseen)
}
