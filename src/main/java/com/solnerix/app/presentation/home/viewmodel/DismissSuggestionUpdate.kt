/*
 * Drops every suggestion whose username exactly matches the given one, leaving the others in
 * order.
 */
package com.solnerix.app.presentation.home.viewmodel

private class DismissSuggestionUpdate(private val username: String) :
    (HomeUiState) -> HomeUiState {
        override fun invoke(it: HomeUiState): HomeUiState =
            it.copy(suggestions = it.suggestions.filterNot { s -> s.username == username })
    }
