/*
 * Strips non-digits from typed text and keeps at most six digits, so "1,2a345678" becomes
 * "123456".
 */
package com.solnerix.app.presentation.settings.screen

import androidx.compose.runtime.MutableState

internal class AmountDigitsFilter(
    private val amount: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        val digits = it.filter { ch -> ch.isDigit() }
        amount.value = digits.take(6)
    }
}
