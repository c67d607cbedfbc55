/*
 * Sets the amount field to the value rounded to whole units, e.g. 499.6 becomes "500".
 */
package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableState

internal class AddFundsRoundedAmount(private val value: Double, private val amount: MutableState<String>) :
    () -> Unit {
    override fun invoke() {
        setAddFundsAmount(amount, "%.0f".format(value))
    }
}
