/*
 * Draws one selectable chip for an AI mode in a lazy list. The chip's fill, border and text color
 * depend on whether the mode equals selectedMode, and a tap passes the mode back through onMode.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

private class EmptyChatModeItem(
    private val items: List<AiMode>,
    private val selectedMode: AiMode?,
    private val palette: SalahPalette,
    private val onMode: (AiMode?) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val mode = items[index]
        // The label drops an "AI " prefix and a " Assistant" suffix, so "AI Tafsir Assistant"
        // shows as "Tafsir". If stripping leaves blank text, the chip shows "General". The
        // selected chip is filled and bordered in the mode's own color with white text; other
        // chips use the palette's card, border and text colors.
        Text(
            text = "${mode.emoji} ${mode.label.removePrefix("AI ").removeSuffix(" Assistant").ifBlank { "General" }}",
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(if (mode == selectedMode) Color(mode.color) else palette.card)
                .border(
                    1.dp,
                    if (mode == selectedMode) Color(mode.color) else palette.border,
                    RoundedCornerShape(16.dp)
                )
                .clickable { onMode(mode) }
                .padding(horizontal = 12.dp, vertical = 7.dp),
            color = if (mode == selectedMode) Color.White else palette.text,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
