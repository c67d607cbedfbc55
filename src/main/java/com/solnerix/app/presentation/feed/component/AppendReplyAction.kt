package com.solnerix.app.presentation.feed.component

import androidx.compose.runtime.MutableState

/**
 * Appends [mention] to the input text, separated by a space, after trimming
 * trailing whitespace of the old text; leading whitespace of the result is
 * trimmed too.
 */
internal class AppendReplyAction(
    private val mention: String,
    private val input: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val current = input.value.trimEnd()
        // For example, "hi  " plus "@a" gives "hi @a". Empty input gives "@a" with no leading
        // space.
        input.value = "$current $mention".trimStart()
    }
}
