/*
 * Callback that replaces the view model's KYC record with a copy of the captured one carrying the
 * new email.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerKyc

internal class SetEmail(
    private val vm: PartnerViewModel,
    private val kyc: PartnerKyc
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Writes email, cut to 80 characters.
        vm.kyc = kyc.copy(email = it.take(80))
        return
    }
}
