package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.data.dua.duaCategories
import com.solnerix.app.presentation.salah.component.SectionTitle

/**
 * The "All Duas / N duas" header of the duas list. Title reflects the active filter; its action
 * opens the full list route for the selected category.
 */
@Composable
fun LazyItemScope.DuaSectionHeader(
    filtered: List<Dua>,
    onOpen: (String) -> Unit,
    category: MutableState<String>,
) {
    Box(modifier = Modifier.padding(start = 16.dp, top = 18.dp, end = 12.dp, bottom = 8.dp)) {
        // category.value must be "all" or the id of an entry in duaCategories; any other value
        // makes first() throw NoSuchElementException during composition.
        val title = if (category.value == "all") "All Duas" else duaCategories.first { it.id == category.value }.name
        // Reads category.value at click time, not at composition. "all" maps to list("all", ""),
        // and anything else maps to list("category", id).
        val viewAll = {
            onOpen(DuaRoutes.list(if (category.value == "all") "all" else "category", if (category.value == "all") "" else category.value))
        }
        // reuse the shared SectionTitle (title, icon, count, action)
        SectionTitle(
            title,
            Icons.Filled.MenuBook,
            "${filtered.size} duas",
            viewAll,
        )
    }
}
