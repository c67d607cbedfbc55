/*
 * Stores the input as taxId; uppercasing before truncation means the 10-character limit applies to
 * the uppercased text.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerKyc

internal class SetUppercaseCode(
    private val vm: PartnerViewModel,
    private val kyc: PartnerKyc
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.kyc = kyc.copy(taxId = it.uppercase().take(10))
        return
    }
}
