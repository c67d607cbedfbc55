/*
 * Builds the bold title of the exit confirmation from the nullable group's name, in the palette's
 * main text colour.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.solnerix.app.data.session.GroupChat
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class ExitGroupTitle(
    private val group: GroupChat?,
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke() {
        // For a group named Hiking this gives Exit "Hiking"?. A null group falls back to an empty
        // name, so the quotes come out empty.
        val text =
            "Exit \"${group?.name ?: ""}\"?"
        Text(
            text,
            color = palette.text,
            fontWeight = FontWeight.Bold,
        )
    }
}
