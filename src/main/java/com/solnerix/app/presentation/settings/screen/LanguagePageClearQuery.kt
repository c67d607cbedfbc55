/*
 * Click handler that resets the shared query to an empty string, which makes the clear button
 * disappear.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

internal class LanguagePageClearQuery(private val query: MutableState<String>) : () -> Unit {
    override fun invoke() {
        query.value = ""
    }
}
