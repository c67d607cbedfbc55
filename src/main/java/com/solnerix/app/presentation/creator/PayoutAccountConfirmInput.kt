/*
 * Saves typed confirmation text to the view model without whitespace, at most 34 characters.
 */
package com.solnerix.app.presentation.creator

internal class PayoutAccountConfirmInput(private val vm: PartnerViewModel) : (String) -> Unit {
    override fun invoke(it: String) { vm.accountConfirm = it.filterNot(Char::isWhitespace).take(34) }
}
