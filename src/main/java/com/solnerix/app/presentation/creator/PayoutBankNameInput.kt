package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerBank

/**
 * The name is trimmed before the 80-character cap is applied.
 */
private class PayoutBankNameInput(private val vm: PartnerViewModel, private val bank: PartnerBank) : (String) -> Unit {
    override fun invoke(it: String) { vm.setBank(bank.copy(bankName = it.trim().take(80))) }
}
