/*
 * Shows a clear button only while the search query is non-empty; tapping it runs a
 * LanguagePageClearQuery that empties the shared query state.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.material3.IconButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class LanguagePageClearButton(
    private val query: MutableState<String>,
    private val c: SetColors
) {
    @Composable
    operator fun invoke() {
        if (query.value.length > 0) {
            // remember keeps one handler bound to the first query state across recompositions
            // while the button stays shown.
            val clear = remember { LanguagePageClearQuery(query = query) }
            IconButton(onClick = clear) { LanguagePageCloseIcon(c = c)() }
        }
    }
}
