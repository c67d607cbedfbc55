/*
 * Stores each latitude field edit as raw, unchecked text in the shared state the form reads.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

/** The latitude field's edit. */
internal class LatFieldChange(val latState: androidx.compose.runtime.MutableState<String>)

internal fun LatFieldChange.invoke(it: String) {
  var lat by latState
  lat = it
}
