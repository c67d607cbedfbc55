/*
 * Clears the shared query state; composables reading it recompose with an empty string.
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.runtime.MutableState

internal class CollabClearQuery(
    private val query: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        query.value = ""
    }
}
