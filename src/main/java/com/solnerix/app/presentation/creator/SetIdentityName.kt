/*
 * Writes the full name into a copy of the captured KYC record, keeping at most 80 characters.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerKyc

internal class SetIdentityName(
    private val vm: PartnerViewModel,
    private val kyc: PartnerKyc
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.kyc = kyc.copy(fullName = it.take(80))
        return
    }
}
