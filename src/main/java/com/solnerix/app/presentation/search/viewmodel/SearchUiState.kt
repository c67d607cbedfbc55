/*
 * Immutable state with defaults: empty query, no users, loaded false, no recent entries or hidden
 * suggestions, null toast.
 */
package com.solnerix.app.presentation.search.viewmodel

import com.solnerix.app.data.session.RegisteredUser

data class SearchUiState(
    val query: String = "",
    val all: List<RegisteredUser> = emptyList(),
    val loaded: Boolean = false,
    val recent: List<String> = emptyList(),
    val hiddenSuggestions: Set<String> = emptySet(),
    val toast: String? = null
)
