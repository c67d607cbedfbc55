/*
 * Draws the resume action's label as semibold text in the accent colour. The RowScope argument is
 * accepted but never used.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

import com.solnerix.app.i18n.Text

internal class ResumeNotificationsLabel(private val c: SetColors) {
    @Composable
    operator fun invoke(p1: RowScope) {
        Text("Resume notifications", color = c.accent, fontWeight = FontWeight.SemiBold)
    }
}
