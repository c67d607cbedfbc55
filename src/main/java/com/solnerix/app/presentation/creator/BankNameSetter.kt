/*
 * Stores a copy of the captured bank record whose bank name is the input cut to 80 characters.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerBank

internal class BankNameSetter(
    private val vm: PartnerViewModel,
    private val bank: PartnerBank,
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.bank = bank.copy(bankName = it.take(80))
    }
}
