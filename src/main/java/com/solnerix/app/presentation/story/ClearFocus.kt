/*
 * Zero-argument function object that, when invoked, clears the focus held by the given
 * FocusManager.
 */
package com.solnerix.app.presentation.story

import androidx.compose.ui.focus.FocusManager

// function Function0<Unit>
internal class ClearFocus(private val focus: FocusManager) : () -> Unit {
    override fun invoke() {
        focus.clearFocus()
    }
}
