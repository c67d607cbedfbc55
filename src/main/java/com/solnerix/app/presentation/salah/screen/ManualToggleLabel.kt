/*
 * Draws the coordinate toggle button's label in the palette's green, picking its wording from the
 * shared show-manual flag.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue

import com.solnerix.app.i18n.Text

/** The label of the button that shows or hides the coordinate fields. */
internal class ManualToggleLabel(val showManualState: androidx.compose.runtime.MutableState<Boolean>, val palette: com.solnerix.app.presentation.salah.component.SalahPalette)

@Composable
internal fun ManualToggleLabel.invoke(scope: RowScope) {
  /**
   * Reading the state here makes the label recompose, and so swap its wording, whenever the flag
   * changes.
   */
  val showManual by showManualState
  Text(
        text = if (showManual) "Hide coordinates" else "Enter coordinates manually",
        color = palette.green,
        )
}
