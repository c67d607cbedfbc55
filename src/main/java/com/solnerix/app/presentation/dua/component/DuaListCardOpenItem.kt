/*
 * A menu action that closes the menu through the shared flag, then runs the supplied open
 * callback.
 */
package com.solnerix.app.presentation.dua.component

import androidx.compose.runtime.MutableState

private class DuaListCardOpenItem(
    private val onOpen: () -> Unit,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        menu.value = false
        onOpen()
    }
}
