/*
 * Renders the edit dialog's confirm text in bold, using the palette's accent color.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

/** Confirm label in the edit-name/description dialog. */
internal class EditInfoDialogSaveLabel(private val palette: ChatPalette) {
  /**
   * Takes a RowScope just like the Cancel label, so both labels are called the same way.
   */
  @Composable
  operator fun invoke(scope: RowScope) {
    Text("Save", color = palette.accent, fontWeight = FontWeight.Bold)
  }
}
