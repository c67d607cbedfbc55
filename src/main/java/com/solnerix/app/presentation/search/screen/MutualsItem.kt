/*
 * Shows the mutuals row for the current profile state as a lazy-list item. A tap on the row sets
 * the shared list mode to "Followers", which any reader of that state sees.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.solnerix.app.presentation.search.viewmodel.UserProfileViewUiState

internal class MutualsItem(
    private val state: State<UserProfileViewUiState>,
    private val listMode: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        MutualsRow(state.value) { listMode.value = "Followers" }
    }
}
