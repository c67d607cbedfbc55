/*
 * Row content for the share button that renders a bold "Share" label, grey when tooLong is set and
 * Emerald otherwise. The flag is computed by the caller and fixed for this instance.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.solnerix.app.i18n.Text

private class ShareButtonLabel(
    private val tooLong: Boolean,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Greyed out while the caption exceeds the limit
        Text(
            "Share",
            color = if (tooLong) Color.Gray else Emerald,
            fontWeight = FontWeight.Bold,
        )
    }
}
