/*
 * Closes the menu by setting the shared showMenu flag to false when invoked.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.runtime.MutableState

internal class CloseMenuAction(
    val showMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showMenu.value = false
    }
}
