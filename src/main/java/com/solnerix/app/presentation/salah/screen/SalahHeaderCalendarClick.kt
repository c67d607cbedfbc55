package com.solnerix.app.presentation.salah.screen

/** The header menu's "Calendar" item. */
internal class SalahHeaderCalendarClick(val onMenu: (Boolean) -> Unit, val onCalendar: () -> Unit)

/**
 * Closes the header menu first, then opens the calendar, so the menu is not left open.
 */
internal fun SalahHeaderCalendarClick.invoke() {
  onMenu(false)
  onCalendar()
}
