/*
 * A menu action that closes the menu through the shared flag, then runs the supplied share
 * callback.
 */
package com.solnerix.app.presentation.dua.component

import androidx.compose.runtime.MutableState

private class DuaListCardShareItem(
    private val onShare: () -> Unit,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        menu.value = false
        onShare()
    }
}
