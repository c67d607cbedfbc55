/*
 * Wraps ContinueCard as a lazy list item, passing the shared QuranViewModel and the open callback
 * through unchanged.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ContinueItem(
    private val vm: QuranViewModel,
    private val onOpen: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ContinueCard(vm, onOpen)
    }
}
