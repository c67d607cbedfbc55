/*
 * Draws a "Details" label in the palette's green as row content, so it can be placed inside a
 * button or any other RowScope.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class DetailsButtonLabel(private val palette: SalahPalette) {
    @Composable
    operator fun RowScope.invoke() {
        Text("Details", color = palette.green)
    }
}
