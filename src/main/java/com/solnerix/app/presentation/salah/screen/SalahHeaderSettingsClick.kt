package com.solnerix.app.presentation.salah.screen

/**
 * Closes the header menu first, then opens settings, so the menu is not left open.
 */
internal fun SalahHeaderSettingsClick.invoke() {
  onMenu(false)
  onSettings()
}
