/*
 * Input handler that writes caption text into shared state, truncating longer input, so a
 * 200-character paste keeps its first 160.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

private class CaptionLimitAction(private val captionState: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        // Captions are capped at 160 characters
        captionState.value = text.take(160)
    }
}
