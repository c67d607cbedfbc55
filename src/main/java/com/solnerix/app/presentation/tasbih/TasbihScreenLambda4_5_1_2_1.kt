package com.solnerix.app.presentation.tasbih

import androidx.compose.runtime.MutableState

class TasbihScreenLambda4_5_1_2_1(
    private val custom: MutableState<String>
) : Function1<String, Unit> {
    /**
     * Pasted "1a2b3" becomes "123"; "1234567" becomes "12345".
     */
    override fun invoke(it: String) {
        // Keep only digits, at most five of them
        custom.value = it.filter { c -> c.isDigit() }.take(5)
    }
}
