/*
 * Lists the four bottom sheets the Salah screen can show.
 */
package com.solnerix.app.presentation.salah.screen

enum class SalahSheet { PRAYER, CALENDAR, LOCATION, REMINDER }
