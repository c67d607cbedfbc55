/*
 * Draws one language chip per list index, marked selected when its code equals lang, with taps
 * reported through onLanguage.
 */
package com.solnerix.app.presentation.feed.upload

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solnerix.app.domain.ranking.ReelLanguage

// Language topic chips — the reel language selector.
internal class TopicPickerItemContent(
    private val items: List<ReelLanguage.Info>,
    private val lang: String,
    private val onLanguage: (String) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val it = items[index]
        // Tapping sends the entry's code, not its label, so lang must hold codes for selection to
        // match.
        TopicChip(it.label, lang == it.code) { onLanguage(it.code) }
    }
}
