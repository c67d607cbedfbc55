package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class SelectionHeaderInfoText(
    private val palette: ChatPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Label for the Info entry, drawn with the app's i18n Text.
        Text(text = "Info", color = palette.text)
    }
}
