/*
 * Lazy-list item that shows a loading placeholder by calling Skeleton with the palette.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.solnerix.app.presentation.chat.component.ChatPalette

internal class SkeletonLoader(
    private val palette: ChatPalette,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The scope is ignored, so each call draws the same placeholder.
        Skeleton(palette)
    }
}
