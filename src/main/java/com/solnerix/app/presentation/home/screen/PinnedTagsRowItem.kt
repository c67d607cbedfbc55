/*
 * Renders the pinned tags row as a lazy list item, pairing the shared Curation pinned tags with
 * the reels given at construction.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnerix.app.data.session.Curation
import com.solnerix.app.domain.model.ReelItem

internal class PinnedTagsRowItem(
    private val reels: List<ReelItem>,
) {
    @Composable
    operator fun invoke(receiver: LazyItemScope) {
        // Pinned tags are read fresh on each composition, while the reel list stays fixed for this
        // item instance.
        PinnedTagsRow(
            pinned = Curation.pinnedTags.value,
            reels  = reels,
        )
    }
}
