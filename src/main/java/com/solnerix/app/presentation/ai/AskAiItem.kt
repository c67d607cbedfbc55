/*
 * Renders an Ask AI pill in a lazy list item, with both its label and its prompt built from the
 * shared query state.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.solnerix.app.presentation.salah.component.GreenPill

internal class AskAiItem(
    private val onOpen: (String) -> Unit,
    private val query: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        GreenPill(
            icon = Icons.Filled.AutoAwesome,
            text = "Ask AI about \"${query.value}\"",
            onClick = { askQuranAi(onOpen, "What does the Qur'an say about ${query.value}? Quote the ayat with references.") },
        )
    }
}
