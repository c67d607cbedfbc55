/*
 * Callback that stores an edited phone number by replacing vm.kyc with a copy of the KYC record
 * given at construction.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerKyc

internal class SetPhone(
    private val vm: PartnerViewModel,
    private val kyc: PartnerKyc
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Writes phone, cut to 20 characters.
        vm.kyc = kyc.copy(phone = it.take(20))
        return
    }
}
