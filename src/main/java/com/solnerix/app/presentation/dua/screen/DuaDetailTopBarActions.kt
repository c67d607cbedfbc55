/*
 * Draws the bookmark and share buttons of a dua detail top bar. Bookmark toggles the favorite
 * through the view model, while share only sets a flag owned by the caller.
 */
package com.solnerix.app.presentation.dua.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.solnerix.app.data.dua.Dua
import com.solnerix.app.presentation.dua.component.IconAction
import com.solnerix.app.presentation.dua.viewmodel.DuaViewModel
import com.solnerix.app.presentation.salah.component.SalahPalette

@Composable
private fun RowScope.DuaDetailTopBarActions(
    dua: Dua,
    vm: DuaViewModel,
    p: SalahPalette,
    fav: Boolean,
    share: MutableState<Boolean>,
) {
    // fav picks both the filled icon and the gold tint, so the button shows the state the caller
    // passes in; a tap toggles by dua id.
    IconAction(
        if (fav) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder,
        if (fav) p.gold else p.text,
        40,
        onClick = { vm.toggleFavorite(dua.id) },
    )
    // Opens the share sheet by flipping the screen's share flag
    val onShare = remember { { share.value = true } }
    // Share uses the remembered handler, so each recomposition passes the same lambda.
    IconAction(Icons.Filled.Share, p.text, 40, onClick = onShare)
}
