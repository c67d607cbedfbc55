/*
 * Opens the menu by setting the shared showMenu flag to true when invoked.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.runtime.MutableState

internal class OpenMenuAction(
    val showMenu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showMenu.value = true
    }
}
