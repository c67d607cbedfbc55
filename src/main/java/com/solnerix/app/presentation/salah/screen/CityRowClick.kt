package com.solnerix.app.presentation.salah.screen

/**
 * Hands this row's own city to the selection callback.
 */
internal fun CityRowClick.invoke() {
  onCity(city)
}
