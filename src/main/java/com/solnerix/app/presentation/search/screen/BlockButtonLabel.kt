/*
 * Composable lambda object for a block button's row content that labels the action which would
 * reverse the current block state.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.solnerix.app.i18n.Text

internal class BlockButtonLabel(private val iBlocked: Boolean) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) {
        // The RowScope argument is ignored; only the text is emitted.
        Text(
            text = if (iBlocked) "Unblock" else "Block",
            color = Color(0xFFE0435D),
            fontWeight = FontWeight.SemiBold,
        )
    }
}
