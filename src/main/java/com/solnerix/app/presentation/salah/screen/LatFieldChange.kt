package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

/**
 * Keeps the raw latitude text; parsing and checks happen elsewhere.
 */
internal fun LatFieldChange.invoke(it: String) {
  var lat by latState
  lat = it
}
