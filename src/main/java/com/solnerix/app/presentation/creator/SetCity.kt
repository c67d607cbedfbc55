/*
 * Writes the city into a copy of the captured KYC record, keeping at most 60 characters.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerKyc

internal class SetCity(
    private val vm: PartnerViewModel,
    private val kyc: PartnerKyc
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.kyc = kyc.copy(city = it.take(60))
        return
    }
}
