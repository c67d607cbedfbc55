/*
 * Stores a copy of the captured bank record with holderName set to the input as typed.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerBank

internal class HolderNameSetter(
    private val vm: PartnerViewModel,
    private val bank: PartnerBank,
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.bank = bank.copy(holderName = it)
    }
}
