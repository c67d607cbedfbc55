/*
 * Shows every dua category as a card in a two-column scrolling grid. Each card also shows how many
 * duas are in that category and how many of them the user has read, and tapping a card passes the
 * category id to the caller.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.solnerix.app.data.dua.allDuas
import com.solnerix.app.data.dua.duaCategories
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.dua.component.EmojiBubble
import com.solnerix.app.presentation.dua.component.tint
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.SalahCard
import com.solnerix.app.presentation.salah.component.salahPalette

/**
 * The caller supplies the view model that holds the read set, and a callback that receives the
 * chosen category id. Counts are worked out again on each composition of a card, so any change to
 * the read set is shown the next time that card is composed.
 */
@Composable
fun DuaCategoriesScreen(
    vm: DuaViewModel,
    onOpen: (String) -> Unit,
) {
    val palette = salahPalette()

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        contentPadding = PaddingValues(12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier.fillMaxSize(),
    ) {
        // Category ids are used as grid item keys. Lazy grids require unique keys and throw on
        // duplicates, so two categories with the same id would crash the screen.
        items(duaCategories, key = { it.id }) { category ->
            // Total duas in the category and how many of them the user has already read
            val total = allDuas.count { it.categories.contains(category.id) }
            // Counts only duas that are both in this category and in the view model's read set.
            // For example, a category with 5 duas, 2 of which were read, shows "5 duas" and "2
            // read".
            val read = allDuas.count { it.categories.contains(category.id) && vm.uniqueRead.contains(it.id) }
            SalahCard(padding = 14.dp, onClick = { onOpen(category.id) }) {
                EmojiBubble(emoji = category.icon, tint = tint(category), size = 44)
                Spacer(Modifier.height(10.dp))
                Text(category.name, fontWeight = FontWeight.Bold, fontSize = 14.sp, color = palette.text, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(category.nameBn, fontSize = 12.sp, color = palette.subtext, maxLines = 1)
                Spacer(Modifier.height(4.dp))
                Text(category.description, color = palette.subtext, fontSize = 11.sp, lineHeight = 14.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The weight takes all spare width in the row, which pushes the read label to
                    // the right edge.
                    Text("$total duas", fontSize = 12.sp, color = tint(category), fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    // When no dua in the category has been read, the read label is left out
                    // entirely rather than showing "0 read".
                    if (read > 0) Text("$read read", fontSize = 11.sp, color = palette.green)
                }
            }
        }
    }

}
