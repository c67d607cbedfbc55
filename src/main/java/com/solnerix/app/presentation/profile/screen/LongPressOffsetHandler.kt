/*
 * Wraps a long-press callback that takes no arguments as an Offset handler and ignores the offset.
 */
package com.solnerix.app.presentation.profile.screen

import androidx.compose.ui.geometry.Offset

internal class LongPressOffsetHandler(
    private val onLongPress: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onLongPress()
    }
}
