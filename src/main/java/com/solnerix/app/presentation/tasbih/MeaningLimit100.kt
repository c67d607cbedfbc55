/*
 * Input-change callback that cuts the meaning field to its first 100 characters, so shorter input
 * passes unchanged.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.MutableState

private class MeaningLimit100(
    private val meaning: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        setMeaning(meaning, it.take(100))
    }
}
