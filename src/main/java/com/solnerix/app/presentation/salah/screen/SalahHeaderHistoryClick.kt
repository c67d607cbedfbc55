package com.solnerix.app.presentation.salah.screen

/**
 * Closes the header menu first, then opens history, so the menu is not left open.
 */
internal fun SalahHeaderHistoryClick.invoke() {
  onMenu(false)
  onHistory()
}
