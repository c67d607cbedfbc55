/*
 * Callback that empties the captured query state, which hides DuaListScreenClearButton because it
 * shows only for non-empty text.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

internal class DuaListScreenClearQuery(private val query: MutableState<String>) : Function0<Unit> {
    override fun invoke() {
        query.value = ""
    }
}
