/*
 * Trims surrounding spaces before keeping 80 characters, so "  Axis  " becomes "Axis", then stores
 * a bank copy with that name.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerBank

internal class PayoutBankNameInput(private val vm: PartnerViewModel, private val bank: PartnerBank) : (String) -> Unit {
    override fun invoke(it: String) { vm.bank = bank.copy(bankName = it.trim().take(80)) }
}
