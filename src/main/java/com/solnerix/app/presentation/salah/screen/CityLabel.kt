package com.solnerix.app.presentation.salah.screen

import com.solnerix.app.data.salah.City

/**
 * Label is the city's name followed directly by its country.
 */
internal fun CityLabel.invoke(it: City): String {
  return "${it.name}${it.country}"
}
