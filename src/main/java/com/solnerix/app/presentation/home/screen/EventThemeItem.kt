/*
 * Renders one event theme card as a lazy list item, using the Curation.Theme fixed when this
 * instance is built.
 */
package com.solnerix.app.presentation.home.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnerix.app.data.session.Curation

/**
 * The event theme card.
 */
internal class EventThemeItem(
    private val theme: Curation.Theme,
) {
    /**
     * The LazyItemScope argument is ignored; only the held theme feeds the card.
     */
    @Composable
    fun invoke(item: LazyItemScope) {
        // No top padding is applied here, unlike the sides and bottom.
        EventThemeCard(
            theme = theme,
            modifier = Modifier
                .padding(start = 14.dp, end = 14.dp, bottom = 14.dp),
        )
    }
}
