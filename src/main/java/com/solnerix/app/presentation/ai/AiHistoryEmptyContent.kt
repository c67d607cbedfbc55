/*
 * Picks the empty-list message. The archived view gets its own note; otherwise the title depends
 * on whether the search query is blank, so "" gives No conversations yet.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class AiHistoryEmptyContent(private val archived: Boolean, private val query: String) {
    @Composable
    fun LazyItemScope.Content() {
        val archived = this@AiHistoryEmptyContent.archived
        val query = this@AiHistoryEmptyContent.query
        if (archived) EmptyNote("🗄️", "Nothing archived", "Archive chats you want to keep out of the way.")
        else EmptyNote("💬", if (query.isBlank()) "No conversations yet" else "No matches", "Start a chat from the AI home.")
    }
}
