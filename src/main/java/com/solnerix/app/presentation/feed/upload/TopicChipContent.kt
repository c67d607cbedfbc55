/*
 * Shows one category entry from a lazy list as a chip labelled with its emoji and label. The chip
 * is selected when its id equals chosen, and a tap reports the id through onCategory.
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solnerix.app.domain.ranking.ReelCategory

internal class TopicChipContent(
    val items: List<Any>,
    val chosen: String,
    val onCategory: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val info = items[i] as ReelCategory.Info
        val label = "${info.emoji} ${info.label}"
        val selected = chosen == info.id
        // Keying remember on onCategory and info keeps one click action across recompositions and
        // builds a new one only when either changes.
        val onClick = remember(onCategory, info) { TopicSelectAction(onCategory, info) }
        TopicChip(label, selected, onClick)
    }
}
