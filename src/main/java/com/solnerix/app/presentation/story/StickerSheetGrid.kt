/*
 * Builds the sticker picker sheet as a lazy grid, in this order: a full-width MENTION header wired
 * to onMention, a BADGES header, one cell per badge, an EMOJI header and one cell per emoji. The
 * order of calls in invoke sets the order of sections on screen. Badge taps report a new
 * StoryLayer through onPick, and emoji cells receive onPick through emojiItemContent. The value u
 * is passed on to each BadgeView.
 */
package com.solnerix.app.presentation.story

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.solnerix.app.data.story.StoryLayer
import com.solnerix.app.data.story.StoryStickers

/**
 * maxLineSpan makes each header fill a whole row, whatever the column count.
 */
private val headerSpan: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(maxLineSpan) }

/**
 * Each badge takes two columns, so with four columns, for example, two badges fit in each row.
 */
private val badgeSpan: LazyGridItemSpanScope.(Any) -> GridItemSpan = { GridItemSpan(2) }

private val badgeContentType: (Any) -> Any? = { null }

internal class StickerSheetGrid(
    private val onMention: () -> Unit,
    private val onPick: (StoryLayer) -> Unit,
    private val u: Float,
) : (LazyGridScope) -> Unit {

    override fun invoke(grid: LazyGridScope) {
        grid.item(span = headerSpan) { Header("MENTION", onMention) }
        grid.item(span = headerSpan) { Header("BADGES") }
        val badges = StoryStickers.badges
        // The positional arguments are count, key, span and content type; a null key leaves items
        // keyed by their position.
        grid.items(
            badges.size,
            null,
            StickerSpanFunction(badgeSpan, badges),
            StickerContentTypeFunction(badgeContentType, badges),
        ) { index ->
            val b = badges[index]
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(86.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(SheetCard)
                    .clickable { onPick(StoryLayer(kind = StoryLayer.BADGE, extra = b.id)) },
                contentAlignment = Alignment.Center,
            ) { BadgeView(b, 0, u) }
        }
        grid.item(span = headerSpan) { Header("EMOJI") }
        val emoji = StoryStickers.emoji
        // With no span function, each emoji takes one column.
        grid.items(
            emoji.size,
            null,
            null,
            StickerContentTypeFunctionCopy(StickerNullContentType, emoji),
        ) { index -> emoji[index].let { emojiItemContent(it, onPick) } }
    }
}
