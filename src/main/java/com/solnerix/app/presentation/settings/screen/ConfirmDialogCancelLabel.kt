/*
 * Cancel label for a confirm dialog's button row, drawn in the sub colour.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.solnerix.app.i18n.Text

@Composable
internal fun RowScope.ConfirmDialogCancelLabel(c: SetColors) {
    Text("Cancel", color = c.sub)
}
