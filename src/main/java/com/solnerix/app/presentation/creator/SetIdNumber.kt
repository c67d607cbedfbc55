/*
 * Writes the ID number into a copy of the captured KYC record, truncated to 20 characters.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerKyc

internal class SetIdNumber(
    private val vm: PartnerViewModel,
    private val kyc: PartnerKyc
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.kyc = kyc.copy(idNumber = it.take(20))
        return
    }
}
