/*
 * Builds the category chip row for a lazy list. It adds one "All" chip counting every dua in base,
 * then one chip per category used by at least one dua in base, keyed by category id. Selection
 * lives in the shared chip MutableState: a chip shows as selected when readChip(chip) equals its
 * id ("all" for the first chip), and tapping a category chip passes that id to writeChip.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import com.solnerix.app.data.dua.Dua
import com.solnerix.app.data.dua.duaCategories
import com.solnerix.app.presentation.dua.component.tint
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class DuaRowContent(
    private val base: List<Dua>,
    private val palette: SalahPalette,
    private val chip: MutableState<String>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Counts come from base, so a dua tagged with two categories adds one to All and one to
        // each of its two category chips.
        scope.item {
            CategoryChip(
                icon = "🕌",
                label = "All",
                count = base.size,
                selected = readChip(chip) == "all",
                tint = palette.green,
                onClick = DuaListScreenAllChip(chip),
            )
        }
        // Only categories that hold at least one of the listed duas get a chip
        scope.items(
            duaCategories.filter { cat -> base.any { it.categories.contains(cat.id) } },
            key = { it.id },
        ) { cat ->
            CategoryChip(
                icon = cat.icon,
                label = cat.name,
                count = base.count { cat.id in it.categories },
                selected = readChip(chip) == cat.id,
                tint = cat.tint(),
                onClick = { writeChip(chip, cat.id) },
            )
        }
    }
}
