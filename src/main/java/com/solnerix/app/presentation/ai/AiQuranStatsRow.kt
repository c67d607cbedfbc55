/*
 * Shows four library counters in one row: bookmarks, favourites, notes and offline surahs. Each
 * tile takes an equal share of the width through weight 1. Tapping a tile writes its tab index
 * into the shared tab state, which other code reading that state can act on. Every count is
 * computed from the view model each time this row composes.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.DownloadDone
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.solnerix.app.presentation.salah.component.SalahPalette

/**
 * Library counters. Each [StatTile] jumps straight to its tab.
 */
internal class AiQuranStatsRow(
    private val vm: QuranViewModel,
    private val palette: SalahPalette,
    private val tab: MutableState<Int>,
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called inside a lazy list item
     * block.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The tiles set tabs 1, 2, 3 and 5, and none of them selects tab 4.
            StatTile(
                Icons.Filled.Bookmark, vm.bookmarks.size.toString(), "Bookmarks",
                palette.gold, Modifier.weight(1f), onClick = { tab.value = 1 },
            )
            // Favourites and Notes use fixed colour constants rather than palette entries, so a
            // different palette does not change them.
            StatTile(
                Icons.Filled.Favorite, vm.favorites.size.toString(), "Favourites",
                Color(0xFFE5484D), Modifier.weight(1f),
                onClick = { tab.value = 2 },
            )
            StatTile(
                Icons.Filled.EditNote, vm.noted.size.toString(), "Notes",
                Color(0xFF2B7FD9), Modifier.weight(1f), onClick = { tab.value = 3 },
            )
            // Checks isDownloaded for each surah number and counts the hits. With no surahs the
            // tile shows 0.
            val downloaded = vm.surahs.count { vm.isDownloaded(it.number) }
            StatTile(
                Icons.Filled.DownloadDone, downloaded.toString(), "Offline",
                palette.green, Modifier.weight(1f), onClick = { tab.value = 5 },
            )
        }
    }
}
