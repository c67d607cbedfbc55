/*
 * Adds one lazy-list row per person option; a row shows as selected when any selected name equals
 * its username ignoring case.
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.remember
import java.util.Locale

internal class PeopleList(
    private val list: List<PersonOption>,
    private val selected: List<String>,
    private val onToggle: (PersonOption) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Root-locale lowercase keys mirror that case-insensitive match, so usernames differing
        // only in case would collide.
        lazyColumn.items(list, key = { it.username.lowercase(Locale.ROOT) }) { person ->
            val checked = selected.any { it.equals(person.username, ignoreCase = true) }
            val onClick = remember(onToggle, person) { { onToggle(person) } }
            PersonRow(person, isSelected = checked, onClick = onClick)
        }
    }
}
