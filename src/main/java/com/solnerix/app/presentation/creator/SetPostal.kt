/*
 * Writes the postal code into a copy of the captured KYC record, keeping at most 12 characters.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerKyc

internal class SetPostal(
    private val vm: PartnerViewModel,
    private val kyc: PartnerKyc
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.kyc = kyc.copy(postalCode = it.take(12))
        return
    }
}
