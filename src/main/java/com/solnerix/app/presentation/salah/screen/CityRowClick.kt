package com.solnerix.app.presentation.salah.screen

/** A city row's click: [city] goes to [onCity]. */
internal class CityRowClick(val onCity: (com.solnerix.app.data.salah.City) -> Unit, val city: com.solnerix.app.data.salah.City)

/**
 * Hands this row's own city to the selection callback.
 */
internal fun CityRowClick.invoke() {
  onCity(city)
}
