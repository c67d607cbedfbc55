/*
 * Function object that forwards a picked filter to the view model's setFilter.
 */
package com.solnerix.app.presentation.live

internal class SetFilterRef(private val vm: LiveHostViewModel) : (LiveFilter) -> Unit {
    override fun invoke(filter: LiveFilter): Unit = vm.setFilter(filter)
}
