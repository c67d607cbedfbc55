package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.data.salah.City

/** Names a city in the location lists. */
internal object CityLabel

/**
 * Label is the city's name followed directly by its country.
 */
internal fun CityLabel.invoke(it: City): String {
  return "${it.name}${it.country}"
}
