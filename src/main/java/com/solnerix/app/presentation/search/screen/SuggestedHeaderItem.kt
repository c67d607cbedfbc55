package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.chat.component.ChatPalette

/**
 * Fixed suggestions header; needs a LazyItemScope receiver, such as item {}.
 */
@Composable
internal fun LazyItemScope.SuggestedHeaderItem(
    palette: ChatPalette,
) {
    // No action label, and the action does nothing.
    SectionHeader(palette, "Suggested for you", null, {})
}
