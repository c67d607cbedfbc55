package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerBank

// IFSC is uppercased and capped at 11 chars.
internal class PayoutIfscInput(private val vm: PartnerViewModel, private val bank: PartnerBank) : (String) -> Unit {
    /**
     * Kotlin's uppercase() is locale-invariant, so the device locale never changes letters.
     */
    override fun invoke(it: String) { vm.bank = bank.copy(ifsc = it.uppercase().take(11)) }
}
