/*
 * Callback that passes edited name text to writeName with nameState.
 */
package com.solnerix.app.presentation.chat.screen

import androidx.compose.runtime.MutableState

internal class NameInputHandler(
    private val nameState: MutableState<String>,
) : Function1<String, kotlin.Unit> {
    override fun invoke(text: String) {
        // Text longer than 60 characters is dropped whole, keeping the prior name.
        if (text.length <= 60) writeName(nameState, text)
    }
}
