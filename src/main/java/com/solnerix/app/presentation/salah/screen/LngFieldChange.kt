/*
 * Stores each longitude field edit as raw, unchecked text in the shared state the form reads.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

/** The longitude field's edit. */
internal class LngFieldChange(val lngState: androidx.compose.runtime.MutableState<String>)

internal fun LngFieldChange.invoke(it: String) {
  var lng by lngState
  lng = it
}
