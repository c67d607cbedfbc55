package com.solnerix.app.presentation.feed.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text

/**
 * Row of one-tap quick reactions. Tapping one updates the comment input.
 */
internal fun quickReactionsContent(
    colors: SheetColors,
    inputState: androidx.compose.runtime.MutableState<String>
): LazyListScope.() -> Unit = {
    items(QuickReactions) { emoji ->
        Text(
            text = emoji,
            fontSize = if (emoji.length <= 2) 22.sp else 13.sp,
            color = colors.text,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .clip(RoundedCornerShape(10.dp))
                .clickable { setInput(inputState, quickReactionClick(emoji, inputState)) }
                .padding(2.dp)
        )
    }
}
