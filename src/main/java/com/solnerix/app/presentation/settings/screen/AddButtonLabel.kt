/*
 * Draws a bold "Add" label in the SetColors accent colour; its RowScope parameter matches the
 * shape of row-scoped button content.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.solnerix.app.i18n.Text

internal class AddButtonLabel(private val colors: SetColors) {
    @Composable
    operator fun invoke(textButton: RowScope) {
        Text("Add", color = this.colors.accent, fontWeight = FontWeight.Bold)
    }
}
