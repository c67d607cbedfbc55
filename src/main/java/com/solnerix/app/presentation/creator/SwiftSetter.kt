/*
 * Stores a copy of the captured bank record with swift set to the input uppercased under the root
 * locale and cut to 11 characters.
 */
package com.solnerix.app.presentation.creator

import com.solnerix.app.data.creator.PartnerBank
import java.util.Locale

internal class SwiftSetter(
    private val vm: PartnerViewModel,
    private val bank: PartnerBank,
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.bank = bank.copy(swift = it.uppercase(Locale.ROOT).take(11))
    }
}
