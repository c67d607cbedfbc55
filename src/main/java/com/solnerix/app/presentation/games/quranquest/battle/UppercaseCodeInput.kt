/*
 * Text-change handler that normalises typed input before storing it in the shared code state.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import androidx.compose.runtime.MutableState

internal class UppercaseCodeInput(
    private val codeState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(raw: String) {
        // Uppercase first, drop non-alphanumerics, then cap at six, so separators never use up
        // slots: "ab-12 cd9x" becomes "AB12CD".
        val cleaned = raw.uppercase().filter { it.isLetterOrDigit() }.take(6)
        codeState.value = cleaned
    }
}
