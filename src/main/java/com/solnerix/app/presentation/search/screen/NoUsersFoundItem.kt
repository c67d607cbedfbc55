/*
 * Builds the empty-state item shown when a user search returns nothing, with the query echoed
 * inside the message.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonSearch
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.chat.component.ChatPalette

/** Emits the "no users found" empty state for [query]. */
internal class NoUsersFoundItem(
    private val palette: ChatPalette,
    private val query: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The query is inserted verbatim in quotes, so for "bob" the subtitle begins Nothing
        // matches "bob".
        EmptyArt(
            palette = palette,
            icon = Icons.Filled.PersonSearch,
            title = "No users found",
            sub = "Nothing matches \"$query\". Check the spelling or try their @username.",
        )
    }
}
