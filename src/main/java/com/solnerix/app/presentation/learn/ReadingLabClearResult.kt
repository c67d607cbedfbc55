/*
 * Wraps the result state as a no-argument function that resets it to null.
 */
package com.solnerix.app.presentation.learn

// Clears the current reading result.
private class ReadingLabClearResult(
    private val resultState: androidx.compose.runtime.MutableState<ReadingResult?>,
) : () -> Unit {
    override fun invoke() {
        resultState.value = null
    }
}
