/*
 * Draws one surah card in a horizontal lazy carousel. For each index it looks up the card's
 * visible layout entry by key and measures the card centre's signed distance from the viewport
 * centre as a fraction of viewport width. SurahTiltEffect then uses that value as the card's
 * graphicsLayer block. Selection and memorisation progress come from the view model and its store,
 * and taps go through SurahPick. Reading state.layoutInfo during composition makes the card
 * recompose as scrolling changes the layout.
 */
package com.solnerix.app.presentation.games.quranmemory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.library.Surah
import com.solnerix.app.i18n.Text

/**
 * One card of the 3D carousel; the tilt follows the card's offset from the viewport centre,
 * read from the list's current layout.
 */
internal class SurahCarouselItem(
    private val items: List<Surah>,
    private val state: LazyListState,
    private val vm: QuranMemoryViewModel,
) {
    /**
     * An operator extension on LazyItemScope, so the instance can be applied to an index inside a
     * lazy list's item lambda.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val s = items[index]
        // This match only works if the list keys items by surah number; a card not found gets raw
        // 0 and no tilt.
        val info = state.layoutInfo.visibleItemsInfo.firstOrNull { it.key == s.number }
        val center = (state.layoutInfo.viewportStartOffset + state.layoutInfo.viewportEndOffset) / 2f
        // With a viewport from 0 to 1000 and a card at offset 700 of size 200, mid is 800 and raw
        // is 0.3; cards left of centre go negative. Width is floored at 1 so the division never
        // hits zero.
        val raw = info?.let {
            val mid = it.offset + it.size / 2f
            ((mid - center) / (state.layoutInfo.viewportEndOffset - state.layoutInfo.viewportStartOffset)
                .coerceAtLeast(1)).toFloat()
        } ?: 0f
        val selected = s.number == vm.selected
        // Fraction memorised, held at 0 for a surah with no ayat; 3 of 7 gives about 0.43.
        val progress = vm.store.memorisedCount(s.number).let { if (s.ayahCount == 0) 0f else it.toFloat() / s.ayahCount }

        // Keyed on raw, so a new tilt block is built only when the card's offset changes.
        val carousel = remember(raw) { SurahTiltEffect(raw) }
        Column(
            modifier = Modifier
                .width(118.dp)
                .fillMaxHeight()
                .graphicsLayer(carousel)
                .clip(RoundedCornerShape(18.dp))
                .background(
                    Brush.verticalGradient(
                        if (selected) listOf(Color(0xFF7A5A12), Color(0xFF2A1F0A))
                        else listOf(Color(0xFF1A2A55), Panel)
                    )
                )
                .border(
                    if (selected) 2.dp else 1.dp,
                    if (selected) Gold else Color(0x33FFFFFF),
                    RoundedCornerShape(18.dp)
                )
                .clickable(onClick = SurahPick(vm, s))
                .padding(10.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(s.number.toString(), color = if (selected) Gold else Dim, fontSize = 12.sp, fontWeight = FontWeight.Black)
            // Drops a fixed leading prefix from the Arabic name and forces right-to-left layout.
            Text(
                s.arabicName.removePrefix("سُورَةُ ").trim(),
                color = Color.White, fontSize = 20.sp, maxLines = 1,
                style = TextStyle(textDirection = TextDirection.Rtl)
            )
            Text(s.englishName, color = Ink, fontSize = 12.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text("${s.ayahCount} Ayat", color = Dim, fontSize = 10.sp)
            // The ring turns Mint once every ayah is memorised, otherwise Gold.
            Ring(progress, if (progress >= 1f) Mint else Gold, 34) {
                // The percent truncates, so 0.43 shows as 42%, and a full ring shows a check
                // instead.
                Text(
                    if (progress >= 1f) "✓" else "${(progress * 100).toInt()}%",
                    color = Ink, fontSize = 8.sp, fontWeight = FontWeight.Black,
                    modifier = Modifier.padding(0.dp)
                )
            }
        }
    }
}
