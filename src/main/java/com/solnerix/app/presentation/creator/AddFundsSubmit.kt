/*
 * Checks the add-funds form and, only if it passes, starts a top-up on the view model with the
 * URL-opening and result callbacks.
 */
package com.solnerix.app.presentation.creator

import android.content.Context

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.MutableState

internal class AddFundsSubmit(
    private val base: Double,
    private val min: Double,
    private val vm: AdsViewModel,
    private val currency: MutableState<String>,
    private val phone: MutableState<String>,
    private val err: MutableState<String?>,
    private val scope: ColumnScope,
    private val context: Context,
    private val onClose: () -> kotlin.Unit,
) : () -> Unit {
    override fun invoke() {
        // The minimum check comes first, so an amount below it reports that error even when the
        // phone is also too short.
        val s =
            if (base < min) {
                "The minimum is ${cur(getAddFundsCurrency(currency))}${"%,.2f".format(min)}"
            } else {
                // Only digits are counted, so "98765-43210" passes with 10, while the full text,
                // dash included, is what gets sent.
                if (getAddFundsPhone(phone).filter { c ->
                        c.isDigit()
                    }.length < 10
                ) "Enter a 10-digit phone number" else null
            }
        // The error is written on every submit, so a valid submit clears the old message, and the
        // read-back decides whether to stop.
        setAddFundsError(err, s)
        if (getAddFundsError(err) != null) return
        vm.topup(
            base,
            getAddFundsCurrency(currency),
            getAddFundsPhone(phone),
            open = AddFundsOpenUrl(scope, context),
            done = AddFundsPaymentResult(onClose, err),
        )
    }
}
