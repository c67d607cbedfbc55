/*
 * Keyboard action that moves focus to the next field below through the given FocusManager.
 */
package com.solnerix.app.presentation.auth.screen

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class MoveFocusDownAction(
    private val focusManager: FocusManager,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(p1: KeyboardActionScope) {
        // The Boolean result of moveFocus is ignored, so a move with no target below has no
        // visible effect.
        focusManager.moveFocus(FocusDirection.Down)
    }
}
