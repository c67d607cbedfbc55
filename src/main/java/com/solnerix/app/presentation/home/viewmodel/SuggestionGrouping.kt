package com.solnerix.app.presentation.home.viewmodel

import kotlin.collections.Grouping

// Groups usernames by themselves, so occurrences of each can be counted
private class SuggestionGrouping(private val source: Iterable<String>) : Grouping<String, String> {
    override fun sourceIterator() = source.iterator()

    /**
     * Each username is its own key, so differently cased names group separately.
     */
    override fun keyOf(element: String) = element
}
