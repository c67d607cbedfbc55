/*
 * Shows the fixed text "Allow exact alarms" in the palette's green, and is called with a RowScope
 * so it can be used as row content.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class ExactAlarmsLabel(val palette: SalahPalette) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(
            text = "Allow exact alarms",
            color = palette.green
        )
    }

}
