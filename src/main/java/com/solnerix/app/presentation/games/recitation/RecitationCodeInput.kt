package com.solnerix.app.presentation.games.recitation

import androidx.compose.runtime.MutableState

internal class RecitationCodeInput(
    private val codeDelegate: MutableState<String>,
) : (String) -> Unit {
    /**
     * Example: "ab-12 cd3" becomes "AB12CD"; extra characters are dropped.
     */
    override fun invoke(s: String) {
        // Room codes are at most 6 uppercase letters or digits.
        codeDelegate.value = s.uppercase().filter { it.isLetterOrDigit() }.take(6)
    }
}
