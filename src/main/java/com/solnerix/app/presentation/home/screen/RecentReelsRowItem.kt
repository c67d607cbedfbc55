/*
 * Renders a preview row of at most the first eight given reels as a lazy list item.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnerix.app.domain.model.ReelItem

internal class RecentReelsRowItem(
    private val reels: List<ReelItem>,
) {
    @Composable
    operator fun invoke(receiver: LazyItemScope) {
        // take(8) keeps every reel when there are fewer than eight and gives an empty list when
        // there are none.
        ReelsPreviewRow(reels = reels.take(8))
    }
}
