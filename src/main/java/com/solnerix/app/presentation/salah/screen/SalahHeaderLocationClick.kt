package com.solnerix.app.presentation.salah.screen

/**
 * Closes the header menu first, then opens location, so the menu is not left open.
 */
internal fun SalahHeaderLocationClick.invoke() {
  onMenu(false)
  onLocation()
}
