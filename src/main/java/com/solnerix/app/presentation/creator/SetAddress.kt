/*
 * Stores an edited address, keeping at most 200 characters; each call copies the kyc passed at
 * construction, not the current vm.kyc.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerKyc

internal class SetAddress(
    private val vm: PartnerViewModel,
    private val kyc: PartnerKyc
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.kyc = kyc.copy(address = it.take(200))
        return
    }
}
