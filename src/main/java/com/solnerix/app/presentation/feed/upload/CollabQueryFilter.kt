/*
 * Stores text-field input in the shared query and keeps only its first 40 characters.
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.runtime.MutableState

internal class CollabQueryFilter(
    private val query: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        query.value = it.take(40)
    }
}
