package com.solnerix.app.presentation.games.archery.online

import androidx.compose.runtime.MutableState

/** Keeps the entered room code uppercase, letters and digits only, at most 6 characters. */
internal class CodeInputFilter(private val code: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        // Filtering runs before take(6), so "ab-cd-ef-g" becomes "ABCDEF", not "ABCD".
        code.value = it.uppercase().filter { c -> c.isLetterOrDigit() }.take(6)
    }
}
