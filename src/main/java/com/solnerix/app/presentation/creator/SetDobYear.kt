/*
 * Stores the birth year as at most four digits, so "19x905" gives "1990".
 */
package com.solnerix.app.presentation.creator

internal class SetDobYear(private val vm: PartnerViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.dobYear = it.filter(Char::isDigit).take(4)
        return
    }
}
