/*
 * Adapts the Skeleton composable into a callable that takes a lazy item scope, so a loading
 * placeholder row can be emitted with only the palette.
 */
package com.solnerix.app.presentation.search.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solnerix.app.presentation.chat.component.ChatPalette

/** Emits a single loading skeleton row. */
internal class SkeletonItem(private val palette: ChatPalette) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Skeleton(palette = palette)
    }
}
