/*
 * Supplies the report dialog's Send button label, drawn inside the button's row scope in bold with
 * the palette's green, which sets it apart from the plainer Cancel label.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

private class ReportDialogSendLabel(
    private val palette: SalahPalette,
) {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            "Send",
            color = palette.green,
            fontWeight = FontWeight.Bold
        )
    }
}
