/*
 * A callback object that sets the shared menu flag to true, the opposite of HideMenu.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

class ShowMenu(private val menu: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        menu.value = true
    }
}
