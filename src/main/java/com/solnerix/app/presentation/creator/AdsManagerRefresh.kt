/*
 * Callback that calls the view model's refresh each time it is invoked.
 */
package com.solnerix.app.presentation.creator

internal class AdsManagerRefresh(private val vm: AdsViewModel) : () -> Unit {
    override fun invoke() {
        vm.refresh()
    }
}
