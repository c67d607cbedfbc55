/*
 * Flips the coordinate fields' visibility flag once per click.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

/** Shows or hides the coordinate fields. */
internal class ToggleManualClick(val showManualState: androidx.compose.runtime.MutableState<Boolean>)

internal fun ToggleManualClick.invoke() {
  var showManual by showManualState
  /**
   * Inverts the stored value, so two clicks return it to its start.
   */
  showManual = !showManual
}
