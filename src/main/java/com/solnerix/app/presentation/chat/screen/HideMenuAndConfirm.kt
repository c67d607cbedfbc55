/*
 * Closes the menu and opens the delete confirmation in one call, setting showMenu to false and
 * then confirmDelete to true.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class HideMenuAndConfirm(
    private val showMenu: MutableState<Boolean>,
    private val confirmDelete: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        showMenu.value = false
        confirmDelete.value = true
    }
}
