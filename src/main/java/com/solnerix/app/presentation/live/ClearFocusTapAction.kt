/*
 * Tap handler that ignores the tap position and clears the current Compose focus.
 */
package com.solnerix.app.presentation.live

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset

class ClearFocusTapAction(private val focus: FocusManager) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        focus.clearFocus()
    }
}
