/*
 * Draws a row of three tappable labels whose selected position is stored as an index in a
 * MutableState owned by the caller. Tapping a label writes its index, which recomposes this row
 * and anything else reading that state.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.background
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
internal fun AiQuranFilterItem(palette: SalahPalette, filter: MutableState<Int>) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // The list position is the stored value: 0 is All, 1 Meccan and 2 Medinan, so a value
        // outside 0..2 leaves every label unselected.
        listOf("All", "Meccan", "Medinan").forEachIndexed { i, label ->
            val sel = filter.value == i
            // Clip comes before background so the mint fill follows the rounded corners, and
            // clickable comes before padding so taps on the padded area count too.
            Text(
                text = label,
                color = if (sel) palette.green else palette.subtext,
                fontWeight = FontWeight.Medium,
                fontSize = 12.sp,
                modifier = Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(if (sel) palette.mint else Color.Transparent)
                    .clickable { filter.value = i }
                    .padding(horizontal = 10.dp, vertical = 5.dp),
            )
        }
    }
}
