/*
 * Stores each place-name field edit verbatim, with no trimming or checks, in the shared name
 * state.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

/** The place-name field's edit. */
internal class NameFieldChange(val nameState: androidx.compose.runtime.MutableState<String>)

internal fun NameFieldChange.invoke(it: String) {
  var name by nameState
  name = it
}
