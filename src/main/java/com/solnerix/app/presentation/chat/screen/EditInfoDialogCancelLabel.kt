/*
 * Renders the edit dialog's dismiss text in the palette's subdued subtext color.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

/** Cancel (secondary) label of the edit dialog. */
internal class EditInfoDialogCancelLabel(private val palette: ChatPalette) {
  @Composable
  operator fun invoke(scope: RowScope) {
    // Subtext color keeps Cancel weaker than the bold accent Save label.
    Text("Cancel", color = palette.subtext)
  }
}
