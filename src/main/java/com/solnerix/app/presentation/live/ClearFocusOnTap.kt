/*
 * Wraps a FocusManager as a tap callback that clears focus and ignores where the tap landed.
 */
package com.solnerix.app.presentation.live

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

internal class ClearFocusOnTap(private val focus: FocusManager) : (Offset) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") offset: Offset) = focus.clearFocus()
}
