/*
 * Lazy-list item that draws the people section header with a fixed title in the given palette.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.chat.component.ChatPalette

internal class PeopleHeader(
    private val palette: ChatPalette,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Null and the do-nothing NoOpAction fill the last two arguments.
        SectionHeader(palette, "People on SolneRix", null, NoOpAction)
    }
}
