/*
 * Stores each edit cut to its first 2,000 characters, so a 2,500-character paste keeps 2,000.
 */
package com.solnerix.app.presentation.ai

import androidx.compose.runtime.MutableState
import kotlin.text.take

internal class NoteTextChange(
    private val text: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        text.value = it.take(2_000)
    }
}
