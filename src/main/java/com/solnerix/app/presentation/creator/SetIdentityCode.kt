/*
 * Applies a newly chosen country code to both the KYC record and the bank details.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerBank
import com.solnerix.app.data.creator.PartnerKyc

internal class SetIdentityCode(
    private val vm: PartnerViewModel,
    private val kyc: PartnerKyc
) : (String) -> Unit {
    override fun invoke(code: String) {
        // The ID type resets to the first entry's first component from idTypes(code), so that list
        // must not be empty or first() throws.
        vm.kyc = kyc.copy(country = code, idType = idTypes(code).first().first)
        // Only "IN" keeps the current method; any other code forces "bank".
        vm.bank = vm.bank.copy(method = if (code == "IN") vm.bank.method else "bank")
        return
    }
}
