/*
 * Renders a fixed, muted caption about archived chats as a lazy list item, using the palette's
 * subtext colour at 12 sp.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

@Composable
fun LazyItemScope.ChatArchivedHintItem(palette: ChatPalette) {
    // This is the app's own Text from its i18n package, not the Material one, given a hard-coded
    // English string.
    Text(
        text = "Archived chats move back to your list when a new message arrives. " +
            "Long-press to unarchive.",
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
        color = palette.subtext,
        fontSize = 12.sp,
    )
}
