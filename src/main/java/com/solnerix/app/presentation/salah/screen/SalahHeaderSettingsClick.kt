package com.solnerix.app.presentation.salah.screen

/** The header menu's "Settings" item. */
internal class SalahHeaderSettingsClick(val onMenu: (Boolean) -> Unit, val onSettings: () -> Unit)

/**
 * Closes the header menu first, then opens settings, so the menu is not left open.
 */
internal fun SalahHeaderSettingsClick.invoke() {
  onMenu(false)
  onSettings()
}
