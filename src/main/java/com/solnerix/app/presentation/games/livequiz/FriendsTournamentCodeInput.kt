package com.solnerix.app.presentation.games.livequiz

import androidx.compose.runtime.MutableState

internal class FriendsTournamentCodeInput(
    private val codeState: MutableState<String>,
) : (String) -> Unit {

    // Keeps at most six uppercase letters and digits.
    override fun invoke(it: String) {
        // Filtering before take(6) keeps separators from using up the six slots.
        codeState.value = it.uppercase().filter { c -> c.isLetterOrDigit() }.take(6)
    }
}
