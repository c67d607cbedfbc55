/*
 * Renders a small semibold line in the palette's subtext color that states how many users the
 * results list holds.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.data.session.RegisteredUser
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

/** Emits the "N people" result count line. */
internal class ResultCountItem(
    private val results: List<RegisteredUser>,
    private val palette: ChatPalette,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The singular is used only for exactly one: 1 gives "1 person", while 0 and 3 give "0
        // people" and "3 people"; the count is the raw list size, not deduplicated.
        val label = "${results.size} ${if (results.size == 1) "person" else "people"}"
        Text(
            text = label,
            modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp),
            color = palette.subtext,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
