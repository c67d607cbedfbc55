/*
 * Adds one lazy-list item per quick prompt card to the enclosing lazy list. Each card is
 * fixed-width and rounded, with an emoji, a title of up to two lines and a one-line subtitle.
 * Every card calls onOpen with the same ai_chat route, so the prompt text is only displayed and is
 * not passed along. Colours come from the given SalahPalette, and the cards keep no state of their
 * own.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnerix.app.presentation.salah.component.SalahPalette

private fun LazyListScope.aiHomeQuickActionsRow(
    palette: SalahPalette,
    onOpen: (String) -> Unit,
) {
    // Each entry pairs an (emoji, title, subtitle) triple with its click lambda; appending a pair
    // here adds a card through items() below.
    val actions = listOf(
        Triple("💬", "What is today's dua?", "Get instant answer") to { onOpen("ai_chat") },
        Triple("📖", "Explain this ayah", "Simple & clear") to { onOpen("ai_chat") },
        Triple("✨", "How to be consistent in Salah?", "Get practical tips") to { onOpen("ai_chat") },
    )
    // Each pair is destructured into display data and its callback; items() is given no key, so
    // cards are tracked by position only.
    items(actions) { (item, action) ->
        val (emoji, title, subtitle) = item
        // Clip comes before background, border and clickable so the fill and the click indication
        // stay inside the 18dp rounded shape; padding comes last so it lies inside the clickable
        // area.
        Row(
            modifier = Modifier
                .width(178.dp)
                .clip(RoundedCornerShape(18.dp))
                .background(palette.cardMuted)
                .border(1.dp, palette.border.copy(alpha = 0.55f), RoundedCornerShape(18.dp))
                .clickable(onClick = action)
                .padding(horizontal = 12.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = emoji,
                fontSize = 16.sp,
            )
            // The weight gives the text column only the width left after the emoji, so long titles
            // ellipsize within the 178dp card instead of overflowing it.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    style = TextStyle(
                        color = palette.textPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 16.sp,
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    text = subtitle,
                    style = TextStyle(
                        color = palette.textSecondary,
                        fontSize = 10.sp,
                        lineHeight = 12.sp,
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
