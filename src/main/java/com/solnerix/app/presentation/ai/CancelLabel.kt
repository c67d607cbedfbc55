/*
 * Returns a RowScope composable lambda, which is the form a Material button's content slot takes,
 * and that lambda writes "Cancel" in the palette's subtext color.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun CancelLabel(palette: SalahPalette) = @Composable fun RowScope.() {
    Text("Cancel", color = palette.subtext)
}
