package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class SelectionHeaderCopyText(
    private val palette: ChatPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Menu label drawn with the app's i18n Text, not Material's Text.
        Text(text = "Copy", color = palette.text)
    }
}
