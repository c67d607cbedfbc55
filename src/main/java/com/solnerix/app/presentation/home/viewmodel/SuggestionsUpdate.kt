/*
 * Replaces the suggestions with the given accounts, ranked by a lowercase-username position map.
 * Accounts missing from it get 99 and sort after lower ranks.
 */
package com.solnerix.app.presentation.home.viewmodel

import com.solnerix.app.data.session.RegisteredUser

private class SuggestionsUpdate(
    private val accounts: List<RegisteredUser>,
    private val order: Map<String, Int>,
) : (HomeUiState) -> HomeUiState {
    override fun invoke(
        it: HomeUiState,
    ): HomeUiState = it.copy(
        suggestions = accounts.sortedBy { a -> order[a.username.lowercase()] ?: 99 },
    )
}
