/*
 * Forwards each Boolean it receives to setSalahScreenMenuOpen, which writes it into the shared
 * menu-open state.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.MutableState

internal class SalahScreenMenuToggle(
    private val menuOpenDelegate: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        setSalahScreenMenuOpen(menuOpenDelegate, value)
    }
}
