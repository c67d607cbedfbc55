/*
 * Callable that reopens the given book at the view model's current number.
 */
package com.solnerix.app.presentation.ai

import com.solnerix.app.data.library.HadithBook

internal class HadithOpenAction(private val vm: HadithViewModel, private val b: HadithBook) : () -> Unit {
    override fun invoke() = vm.open(b, vm.number)
}
