/*
 * Text-change handler that copies each new input string into the shared query state, which the
 * clear button reads.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

internal class LanguagePageQueryChange(private val query: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        query.value = it
    }
}
