/*
 * Draws the jump dialog's Open button label as bold text in the palette's green.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

/** Label of the jump-dialog Open button. */
private class HadithOpenLabel(private val palette: SalahPalette) {
    /**
     * The RowScope parameter matches a row-scoped content slot's shape and is never read.
     */
    @Composable
    operator fun invoke(receiver: RowScope) {
        Text("Open", color = palette.green, fontWeight = FontWeight.Bold)
    }
}
