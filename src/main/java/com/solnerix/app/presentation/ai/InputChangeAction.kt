/*
 * Callback object that writes each new text value into the shared input state.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState

internal class InputChangeAction(
    private val input: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        input.value = text
    }
}
