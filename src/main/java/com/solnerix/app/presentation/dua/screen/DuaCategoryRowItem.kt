/*
 * Shows a horizontally scrolling row of filter chips inside a lazy list: an "All" chip with the
 * total dua count, then one chip per main category with its own count. The shared selectedCategory
 * state holds "all" or a category id, which decides the highlighted chip, and each tap writes to
 * it.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.dua.allDuas
import com.solnerix.app.data.dua.duaCategories
import com.solnerix.app.presentation.dua.component.tint
import com.solnerix.app.presentation.salah.component.SalahPalette

/** The category filter row (All + every main category), as a lazy list item. */
@Composable
internal fun LazyItemScope.DuaCategoryRowItem(
    palette: SalahPalette,
    selectedCategory: MutableState<String>,
) {
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item {
            CategoryChip(
                "🕌", "All", allDuas.size, selectedCategory.value == "all",
                palette.green,
            ) { selectedCategory.value = "all" }
        }
        val mainCats = duaCategories.filter { it.main }
        // Chips are keyed by category id, so ids must be unique because LazyRow rejects duplicate
        // keys.
        items(mainCats.size, key = { mainCats[it].id }) { i ->
            val c = mainCats[i]
            // A dua listed under several categories counts toward each one, so the chip counts can
            // add up to more than the All total.
            val count = allDuas.count { c.id in it.categories }
            CategoryChip(
                c.icon, c.name, count, selectedCategory.value == c.id, tint(c),
            ) { selectedCategory.value = c.id }
        }
    }
}
