/*
 * Keeps only the digits of typed text, at most seven, in notifyMax.
 */
package com.solnerix.app.presentation.creator

internal class NotifyMaxInputHandler(private val vm: AdsViewModel) : Function1<String, Unit> {
    override fun invoke(it: String) {
        vm.notifyMax = it.filter(Char::isDigit).take(7)
    }
}
