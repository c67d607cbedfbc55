/*
 * Renders one rounded, bordered chip for each pair from the view model's popularPrompts(). Each
 * chip shows its emoji and prompt on a single ellipsized line. Its click handler is a
 * StartGeneralChatAction that holds that prompt and the onOpen navigator.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

/** Popular-prompt chips; tapping one starts a general chat with that prompt. */
@Composable
internal fun PopularPromptsContent(
    model: AiHomeViewModel,
    palette: SalahPalette,
    onOpen: (String) -> Unit,
) {
    // Each entry is destructured into an emoji and the prompt text, and an empty list draws no
    // chips.
    for ((emoji, prompt) in model.popularPrompts()) {
        // The outer padding comes before clip and background, so the gap between chips stays
        // outside the card. Clickable comes before the inner padding, so the whole padded chip is
        // tappable. Remember keeps one action for each onOpen and prompt pair across
        // recompositions.
        Text(
            "$emoji  $prompt",
            color = palette.text,
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .padding(end = 8.dp, bottom = 8.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(palette.card)
                .border(1.dp, palette.border, RoundedCornerShape(20.dp))
                .clickable(onClick = remember(onOpen, prompt) { StartGeneralChatAction(prompt, onOpen) })
                .padding(horizontal = 14.dp, vertical = 9.dp),
        )
    }
}
