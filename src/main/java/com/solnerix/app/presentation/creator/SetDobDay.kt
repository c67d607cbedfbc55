/*
 * Keeps only digits, at most two, so "1a23" becomes "12".
 */
package com.solnerix.app.presentation.creator

internal class SetDobDay(private val vm: PartnerViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.dobDay = it.filter(Char::isDigit).take(2)
        return
    }
}
