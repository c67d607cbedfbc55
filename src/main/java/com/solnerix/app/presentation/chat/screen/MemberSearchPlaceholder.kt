package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

/** Decoration for the member search field: a hint while empty, then the inner field. */
class MemberSearchPlaceholder(
    private val memberQuery: String,
    private val p: ChatPalette,
) {
    @Composable
    fun Content(inner: @Composable () -> Unit) {
        // Hint shown only while the query is empty.
        if (memberQuery.isEmpty()) {
            Text(
                "Search members",
                color = p.subtext,
                fontSize = 14.sp,
            )
        }
        // Always composed, even while the hint shows, so typing still works; the hint goes away
        // after the first character.
        inner()
    }
}
