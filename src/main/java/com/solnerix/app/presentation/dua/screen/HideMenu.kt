/*
 * A reusable callback object that sets the shared menu flag to false.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

class HideMenu(private val menu: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        menu.value = false
    }
}
