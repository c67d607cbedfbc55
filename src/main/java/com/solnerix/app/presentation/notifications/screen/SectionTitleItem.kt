/*
 * Draws a section's title as a bold 15sp lazy-list header in the palette's text color.
 */
package com.solnerix.app.presentation.notifications.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

/** A section title header. */
internal class SectionTitleItem(
    private val section: Section,
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Insets of 16dp on each side, with 18dp above and 6dp below, so the title sits closer to
        // the rows that follow it than to those before it.
        Text(
            section.title,
            Modifier.padding(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 6.dp),
            color = palette.text,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
