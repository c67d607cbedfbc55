package com.solnerix.app.presentation.salah.screen

/** The header menu's "Location" item. */
internal class SalahHeaderLocationClick(val onMenu: (Boolean) -> Unit, val onLocation: () -> Unit)

/**
 * Closes the header menu first, then opens location, so the menu is not left open.
 */
internal fun SalahHeaderLocationClick.invoke() {
  onMenu(false)
  onLocation()
}
