/*
 * Supplies the report dialog's Cancel button label, drawn inside the button's row scope in the
 * palette's muted subtext color.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

private class ReportDialogCancelLabel(
    private val palette: SalahPalette,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text("Cancel", color = palette.subtext)
    }
}
