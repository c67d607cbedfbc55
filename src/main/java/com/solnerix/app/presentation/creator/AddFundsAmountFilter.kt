/*
 * Keeps only digits and dots from typed amount text, capped at 9 characters, e.g. "1,2a3.5" is
 * stored as "123.5".
 */
package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableState

internal class AddFundsAmountFilter(private val amount: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(input: String) {
        setAddFundsAmount(
            amount,
            input.filter { c -> c.isDigit() || c == '.' }.take(9),
        )
    }
}
