/*
 * Input-change callback that keeps at most the first 80 characters of the Arabic field.
 */
package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.MutableState

private class ArabicLimit80(
    private val arabic: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        setArabic(arabic, it.take(80))
    }
}
