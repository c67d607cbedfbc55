/*
 * Renders one fixed line saying the removed member can no longer send or get group messages,
 * tinted with palette.subtext.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.Composable
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal class RemoveSubtext(private val palette: ChatPalette) : @Composable() () -> Unit {
    @Composable
    override fun invoke() {
        Text("They won't be able to send or get messages in this group.", color = palette.subtext)
    }
}
