/*
 * Input-change callback that limits the text field to its first 60 characters.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.MutableState

private class TextLimit60(
    private val text: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        setText(text, it.take(60))
    }
}
