/*
 * Placeholder for a lazy list that tells the user no favourites are saved yet and hints at the
 * heart button. Content draws one padded line in the palette's subtext colour. Because it extends
 * LazyItemScope, it can only be called from within a lazy-list item block.
 */
package com.solnerix.app.presentation.salah.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.salah.component.SalahPalette

internal class FavoritesEmptyMessage(
    private val palette: SalahPalette,
) {
    @Composable
    fun LazyItemScope.Content() {
        Text(
            "No favourites yet — tap ♡ on a dua to save it.",
            modifier = Modifier.padding(24.dp),
            color = palette.subtext,
        )
    }
}
