package com.solnerix.app.presentation.salah.screen

/** The header menu's "Share" item. */
internal class SalahHeaderShareClick(val onMenu: (Boolean) -> Unit, val onShare: () -> Unit)

/**
 * Closes the header menu first, then starts sharing, so the menu is not left open.
 */
internal fun SalahHeaderShareClick.invoke() {
  onMenu(false)
  onShare()
}
