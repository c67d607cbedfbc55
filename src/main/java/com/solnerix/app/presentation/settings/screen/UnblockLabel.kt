/*
 * Shows the Unblock label in the palette's text colour; the RowScope receiver limits callers to
 * row content.
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.solnerix.app.i18n.Text

@Composable
internal fun RowScope.UnblockLabel(c: SetColors) {
    Text("Unblock", color = c.text)
}
