/*
 * Renders the lazy-list empty state: a search icon with a fixed title and hint, drawn by EmptyArt
 * in the given palette.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.chat.component.ChatPalette

internal class EmptyResults(
    private val palette: ChatPalette,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The scope goes unused and only the palette varies, so every instance shows the same icon
        // and text.
        EmptyArt(palette, Icons.Filled.Search, "Find your circle", "Search for people by name or @username")
    }
}
