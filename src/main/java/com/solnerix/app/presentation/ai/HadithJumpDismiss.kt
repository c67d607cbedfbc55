package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState

/** Dismisses the jump-to-hadith dialog without opening anything. */
private class HadithJumpDismiss(private val jump: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Closes the dialog only and leaves any typed number untouched.
        jump.value = false
    }
}
