/*
 * Stores the birth month as at most two digits, dropping all non-digits.
 */
package com.solnerix.app.presentation.creator

internal class SetDobMonth(private val vm: PartnerViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.dobMonth = it.filter(Char::isDigit).take(2)
        return
    }
}
