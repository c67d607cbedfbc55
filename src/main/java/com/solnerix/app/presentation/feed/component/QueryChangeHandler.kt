/*
 * Writes each new query string straight into the shared mutable state, so composables reading it
 * recompose.
 */
package com.solnerix.app.presentation.feed.component

import androidx.compose.runtime.MutableState

private class QueryChangeHandler(private val queryDelegate: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(value: String) {
        queryDelegate.value = value
    }
}
