/*
 * Renders the given reels as a preview row inside a lazy list, with a fixed "Featured" title,
 * subtitle and star icon.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import com.solnerix.app.domain.model.ReelItem

internal class FeaturedReelsRowItem(
    private val featured: List<ReelItem>,
) {
    @Composable
    operator fun invoke(receiver: LazyItemScope) {
        // The trailing unnamed false is a positional argument after named ones, so it must fall in
        // ReelsPreviewRow's fifth parameter slot, right after icon.
        ReelsPreviewRow(
            reels      = featured,
            title      = "Featured",
            subtitle   = "Picked by the SolneRix team",
            icon       = Icons.Filled.Star,
            false,
        )
    }
}
