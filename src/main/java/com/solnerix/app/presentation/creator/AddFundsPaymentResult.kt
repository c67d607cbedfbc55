/*
 * Handles the top-up outcome: a null message counts as success and calls onClose, while any other
 * string is stored as the error.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableState

internal class AddFundsPaymentResult(
    private val onClose: () -> kotlin.Unit,
    private val err: MutableState<String?>,
) : (String?) -> Unit {
    override fun invoke(s: String?) {
        if (s == null) {
            onClose()
        } else {
            setAddFundsError(err, s)
        }
    }
}
