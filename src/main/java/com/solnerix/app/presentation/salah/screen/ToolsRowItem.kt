package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Forwards the navigation callback to the tools row without wrapping it.
 */
internal class ToolsRowItem(
    private val onOpen: (String) -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        ToolsRow(onOpen = onOpen)
    }
}
