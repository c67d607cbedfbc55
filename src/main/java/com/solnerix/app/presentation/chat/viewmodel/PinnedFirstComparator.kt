/*
 * Orders pinned conversations before unpinned ones, using the given UI state.
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.ConversationSummary

import kotlin.comparisons.compareValues

/** Sort: pinned conversations first, except in the archived view. */
internal class PinnedFirstComparator(private val state: ChatUiState) : Comparator<ConversationSummary> {
    /**
     * b is passed first so that true ranks earlier: a pinned a and an unpinned b give -1. In the
     * archived view both keys are false, which gives 0.
     */
    override fun compare(a: ConversationSummary, b: ConversationSummary): Int =
        compareValues(b.isPinned && !state.showArchived, a.isPinned && !state.showArchived)
}
