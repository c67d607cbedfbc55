/*
 * Stores a copy of the bank captured at construction, with the holder name cut to 80 characters,
 * as vm.bank.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerBank

internal class PayoutAccountHolderInput(private val vm: PartnerViewModel, private val bank: PartnerBank) : (String) -> Unit {
    override fun invoke(it: String) { vm.bank = bank.copy(holderName = it.take(80)) }
}
