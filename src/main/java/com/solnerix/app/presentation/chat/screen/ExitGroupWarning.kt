/*
 * Shows a fixed warning about leaving the group, in the palette's subtext colour, so it reads as
 * secondary beside ExitGroupTitle's text colour.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class ExitGroupWarning(private val palette: ChatPalette) {
    @Composable
    operator fun invoke() {
        Text(
            "You won't get its messages any more. Members will see that you left.",
            color = palette.subtext,
        )
    }
}
