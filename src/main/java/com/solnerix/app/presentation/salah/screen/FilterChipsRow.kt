/*
 * Adds one lazy-list item per filter label, each drawn as a rounded chip. Tapping a chip writes
 * its label into the shared filter state. The chip whose label equals that state is shown in green
 * with white text, and the others use the card colour.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

/** The horizontal prayer filter chips. */
internal class FilterChipsRow(
    private val palette: SalahPalette,
    private val filter: MutableState<String>,
) : (LazyListScope) -> Unit {
    /**
     * Called with a LazyListScope, so the seven fixed labels become seven list items in the order
     * listed.
     */
    override operator fun invoke(p1: LazyListScope): Unit = p1.items(
        listOf("All", "Fajr", "Dhuhr", "Asr", "Maghrib", "Isha", "Favorites"),
    ) { f ->
        val sel = f == filter.value
        // Only the Favorites chip shows a heart prefix, and the click still stores the bare label
        // f. Clip comes before background so the fill is rounded, and clickable comes before
        // padding so the padded area also responds to taps.
        Text(
            if (f == "Favorites") "♥ $f" else f,
            modifier = Modifier.clip(RoundedCornerShape(20.dp))
                .background(if (sel) palette.green else palette.card)
                .clickable { filter.value = f }
                .padding(horizontal = 14.dp, vertical = 8.dp),
            color = if (sel) Color.White else palette.text,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
