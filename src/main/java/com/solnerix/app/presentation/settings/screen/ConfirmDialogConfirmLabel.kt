/*
 * Confirm label for a dialog's button row: bold, in the danger colour when danger is true and
 * otherwise in the accent colour.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.solnerix.app.i18n.Text

@Composable
internal fun RowScope.ConfirmDialogConfirmLabel(confirm: String, danger: Boolean, c: SetColors) {
    Text(confirm, color = if (danger) c.danger else c.accent, fontWeight = FontWeight.Bold)
}
