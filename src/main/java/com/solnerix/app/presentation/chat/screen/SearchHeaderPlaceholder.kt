/*
 * Builds a decoration wrapper for a text field. The hint text shows only while query is empty. The
 * wrapped inner content is drawn after it in every case, so the field keeps rendering while the
 * hint is visible.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.chat.component.ChatPalette

internal fun searchHeaderPlaceholder(
    query: String,
    palette: ChatPalette,
): @Composable (
    @Composable () -> Unit,
) -> Unit = { inner ->
    if (query.isEmpty()) {
        Text(
            "Search messages…",
            color = palette.subtext,
            fontSize = 16.sp,
        )
    }
    inner()
}
