/*
 * Lazy-list item wrapper that draws the empty updates placeholder with its stored colors when
 * invoked inside a lazy item scope.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class EmptyUpdatesItem(
    private val colors: StatusColors,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        EmptyUpdates(colors)
    }
}
