/*
 * Draws a row of four tab labels and keeps the chosen tab as an index in a MutableState owned by
 * the caller. A tap writes that index, and the selected label switches to white text on a green
 * fill with a matching green border.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
internal fun AiQuranMainTabsItem(palette: SalahPalette, tab: MutableState<Int>) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The list order defines the stored index: 0 is Surahs, 1 Bookmarks, 2 Favourites and 3
        // Notes, so reordering it changes what stored indices mean, and a value outside 0..3
        // highlights no tab.
        listOf("Surahs", "Bookmarks", "Favourites", "Notes").forEachIndexed { i, label ->
            val selected = tab.value == i
            // The same rounded shape goes to clip and border so the fill and outline line up, and
            // clickable before padding makes the whole pill the tap target.
            Text(
                text = label,
                color = if (selected) Color.White else palette.text,
                fontWeight = FontWeight.SemiBold,
                fontSize = 13.sp,
                modifier = Modifier
                    .clip(RoundedCornerShape(18.dp))
                    .background(if (selected) palette.green else palette.card)
                    .border(1.dp, if (selected) palette.green else palette.border, RoundedCornerShape(18.dp))
                    .clickable { tab.value = i }
                    .padding(horizontal = 12.dp, vertical = 7.dp),
            )
        }
    }
}
