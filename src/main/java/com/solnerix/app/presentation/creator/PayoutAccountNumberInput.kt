/*
 * Copies the bank captured at construction with the new account number and assigns it to vm.bank,
 * so every other field comes from that captured copy.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerBank

// Strip whitespace; cap at 34 chars.
internal class PayoutAccountNumberInput(private val vm: PartnerViewModel, private val bank: PartnerBank) : (String) -> Unit {
    override fun invoke(it: String) { vm.bank = bank.copy(accountNumber = it.filterNot(Char::isWhitespace).take(34)) }
}
