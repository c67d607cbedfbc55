/*
 * Writes the chosen ID type as given, without truncation, into a copy of the captured KYC record.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerKyc

internal class SetIdType(
    private val vm: PartnerViewModel,
    private val kyc: PartnerKyc
) : (String) -> Unit {
    override fun invoke(idType: String) {
        vm.kyc = kyc.copy(idType = idType)
        return
    }
}
