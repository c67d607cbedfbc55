/*
 * Renders the text "Cancel" in the palette's subtext colour as a RowScope extension, so an
 * instance can be invoked as row content.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class ForwardDialogCancelLabel(private val palette: ChatPalette) {
    @Composable
    operator fun RowScope.invoke() {
        Text("Cancel", color = palette.subtext)
    }
}
