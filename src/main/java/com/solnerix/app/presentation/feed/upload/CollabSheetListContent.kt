/*
 * Builds the collaborator sheet's lazy list. An empty query adds suggestions and a mutual header,
 * a query with no people adds a no-match item, and the full list always follows.
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import java.util.Locale

internal class CollabSheetListContent(
    private val q: String,
    private val list: List<PersonOption>,
    private val selected: List<String>,
    private val vm: ReelComposerViewModel,
    private val queryState: MutableState<String>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        if (q.isEmpty()) {
            // Only the first six people are checked, so fewer than six may show.
            val suggested = list.take(6).filter { it.reason.isNotEmpty() }
            if (suggested.isNotEmpty()) {
                lazyColumn.item { CollabSuggestionsHeader() }
                // The s_ prefix keeps these keys apart from the same person's main-list key.
                lazyColumn.items(
                    suggested,
                    key = { "s_${it.username}" },
                ) { p -> CollabRow(person = p, selected = selected, vm = vm) }
            }
            lazyColumn.item { CollabMutualHeader(list)(this) }
        } else if (list.isEmpty()) {
            lazyColumn.item { CollabNoMatchText(queryState)(this) }
        }
        lazyColumn.items(
            list,
            key = { it.username.lowercase(Locale.ROOT) },
            contentType = { null },
        ) { p -> CollabRow(person = p, selected = selected, vm = vm) }
    }
}
