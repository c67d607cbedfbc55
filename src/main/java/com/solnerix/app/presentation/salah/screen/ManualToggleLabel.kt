package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue

import com.solnerix.app.i18n.Text

@Composable
internal fun ManualToggleLabel.invoke(scope: RowScope) {
  // Reading the state here makes the label update whenever manual entry is toggled.
  val showManual by showManualState
  Text(
        text = if (showManual) "Hide coordinates" else "Enter coordinates manually",
        color = palette.green,
        )
}
