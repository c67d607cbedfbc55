/*
 * Renders one lazy list item as a Note built from the filled LibraryMusic icon, a headline string
 * and a longer explanation, passed by position in that order.
 */
package com.solnerix.app.presentation.story

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.runtime.Composable

internal val nashidNote: @Composable LazyItemScope.() -> Unit = {
    Note(
        Icons.Filled.LibraryMusic,
        "Nasheeds and Islamic songs are coming",
        "SolneRix adds them here. Until then, use the Qur'an, duas, daf and nature sounds, or your own music.",
    )
}
