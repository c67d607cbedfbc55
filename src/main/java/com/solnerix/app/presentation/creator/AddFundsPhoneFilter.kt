/*
 * Stores phone input cut to its first 15 characters, with no digit filtering.
 */
package com.solnerix.app.presentation.creator

import androidx.compose.runtime.MutableState

internal class AddFundsPhoneFilter(private val phone: MutableState<String>) :
    (String) -> Unit {
    override fun invoke(input: String) {
        setAddFundsPhone(phone, input.take(15))
    }
}
