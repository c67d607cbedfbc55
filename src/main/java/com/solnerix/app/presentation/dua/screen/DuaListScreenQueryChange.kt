/*
 * Text-change callback that writes each new value straight into the query state, unchanged.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

internal class DuaListScreenQueryChange(private val query: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(it: String) {
        query.value = it
    }
}
