/*
 * Draws the accent-coloured label for the action that restores the suggested quick replies; the
 * RowScope parameter matches row-scoped button content.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.solnerix.app.i18n.Text

internal class RestoreDefaultRepliesLabel(private val colors: SetColors) {
    @Composable
    operator fun invoke(textButton: RowScope) {
        Text(text = "Restore the suggested replies", color = this.colors.accent)
    }
}
