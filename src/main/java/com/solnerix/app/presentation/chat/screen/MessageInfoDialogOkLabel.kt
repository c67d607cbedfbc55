/*
 * Draws an OK label in the palette accent colour; the RowScope receiver limits calls to Row-scoped
 * content such as a button body.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

private class MessageInfoDialogOkLabel(private val palette: ChatPalette) {
    @Composable
    fun RowScope.Content() {
        Text("OK", color = palette.accent)
    }
}
