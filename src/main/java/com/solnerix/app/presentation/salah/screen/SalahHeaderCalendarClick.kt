package com.solnerix.app.presentation.salah.screen

/**
 * Closes the header menu first, then opens the calendar, so the menu is not left open.
 */
internal fun SalahHeaderCalendarClick.invoke() {
  onMenu(false)
  onCalendar()
}
