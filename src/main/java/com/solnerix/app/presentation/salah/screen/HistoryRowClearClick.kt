/*
 * Click handler for a history row's menu that closes the menu by setting the shared flag to false,
 * then calls the clear callback.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState

internal class HistoryRowClearClick(private val onClear: () -> Unit, private val menuState: MutableState<Boolean>) : Function0<Unit> {
    override operator fun invoke() {
        menuState.value = false
        onClear()
    }
}
