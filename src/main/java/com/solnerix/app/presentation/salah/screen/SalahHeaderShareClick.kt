package com.solnerix.app.presentation.salah.screen

/**
 * Closes the header menu first, then starts sharing, so the menu is not left open.
 */
internal fun SalahHeaderShareClick.invoke() {
  onMenu(false)
  onShare()
}
