/*
 * Draws one mode chip of a lazy list, picked by index. A tap calls startChat with the shared
 * onOpen callback and the chip's mode.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.ai.AiMode
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

// Renders one mode chip; tapping it starts a chat in that mode.
class ItemContent(
    private val items: List<Pair<String, AiMode>>,
    private val palette: SalahPalette,
    private val onOpen: (String) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        // Each pair holds the label first and the mode second; i must be a valid index into items,
        // or this throws IndexOutOfBoundsException.
        val (s, mode) = items[i]
        // Clipping comes before background so the card colour fills only the 18dp rounded shape.
        // Padding comes after clickable, so the whole padded chip is the touch target.
        Text(text = s, modifier = Modifier.clip(RoundedCornerShape(18.dp)).background(palette.card).border(1.dp, palette.border, RoundedCornerShape(18.dp)).clickable {
            startChat(onOpen, mode)
        }.padding(horizontal = 14.dp, vertical = 7.dp), color = palette.text, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
}
