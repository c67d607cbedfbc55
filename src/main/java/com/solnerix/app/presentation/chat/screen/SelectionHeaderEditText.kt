package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class SelectionHeaderEditText(
    private val palette: ChatPalette,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Edit menu label drawn with the app's i18n Text in the palette text colour.
        Text(text = "Edit", color = palette.text)
    }
}
