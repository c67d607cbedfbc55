/*
 * Stores a copy of the captured bank record with the input uppercased under the root locale and
 * cut to 34 characters.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerBank
import java.util.Locale

internal class IbanSetter(
    private val vm: PartnerViewModel,
    private val bank: PartnerBank,
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.bank = bank.copy(iban = it.uppercase(Locale.ROOT).take(34))
    }
}
