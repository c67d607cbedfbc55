/*
 * Draws the Previous button's label in the palette's green at normal weight.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

/** Label of the Previous button. */
private class HadithPreviousLabel(private val palette: SalahPalette) {
    /**
     * Takes RowScope as a plain parameter to fit a row-scoped slot; the body ignores it.
     */
    @Composable
    operator fun invoke(receiver: RowScope) {
        Text("‹ Previous", color = palette.green)
    }
}
