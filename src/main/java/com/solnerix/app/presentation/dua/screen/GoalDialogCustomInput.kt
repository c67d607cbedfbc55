package com.solnerix.app.presentation.dua.screen

import androidx.compose.runtime.MutableState

internal class GoalDialogCustomInput(
    private val custom: MutableState<String>,
) : (String) -> Unit {
    /**
     * Three digits cap the typed value at 999, well within Int range.
     */
    override fun invoke(it: String) {
        // Keeps only digits, at most three of them.
        custom.value = it.filter { c -> c.isDigit() }.take(3)
    }
}
