/*
 * Stores each typed query in the shared text state, then passes it to the view model's search.
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.runtime.MutableState

internal class PeopleSearchChange(
    private val vm: ReelComposerViewModel,
    private val query: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        query.value = value
        vm.search(value)
    }
}
