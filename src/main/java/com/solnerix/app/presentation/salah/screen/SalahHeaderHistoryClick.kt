package com.solnerix.app.presentation.salah.screen

/** The header menu's "History" item. */
internal class SalahHeaderHistoryClick(val onMenu: (Boolean) -> Unit, val onHistory: () -> Unit)

/**
 * Closes the header menu first, then opens history, so the menu is not left open.
 */
internal fun SalahHeaderHistoryClick.invoke() {
  onMenu(false)
  onHistory()
}
