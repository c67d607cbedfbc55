/*
 * Fills a list item with a search-icon note whose title quotes the current query as
 * musicSheetQuery returns it.
 */
package com.solnerix.app.presentation.story

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Shown when a search matches nothing. */
@Composable
internal fun LazyItemScope.NoResultsNote(query: MutableState<String>) {
    // The trim here keeps leading or trailing spaces from showing inside the quotes, while the
    // subtitle suggests other kinds of query to try.
    Note(
        icon = Icons.Filled.Search,
        title = "No results for \"${musicSheetQuery(query).trim()}\"",
        subtitle = "Try a surah's name or number, a dua, or a nasheed's title.",
    )
}
