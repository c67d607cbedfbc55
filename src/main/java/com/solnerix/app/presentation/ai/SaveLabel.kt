/*
 * Returns a RowScope composable lambda for a button's content slot, and that lambda writes "Save"
 * in bold using the palette's green.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun SaveLabel(palette: SalahPalette) = @Composable fun RowScope.() {
    Text("Save", color = palette.green, fontWeight = FontWeight.Bold)
}
