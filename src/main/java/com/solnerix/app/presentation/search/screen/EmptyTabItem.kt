/*
 * Wraps the profile EmptyTabState composable as a lazy-list item for one tab, passing it an empty
 * callback and false.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.profile.screen.EmptyTabState

internal class EmptyTabItem(
    private val currentTab: String
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = EmptyTabState(
        currentTab,
        {},
        false
    )
}
