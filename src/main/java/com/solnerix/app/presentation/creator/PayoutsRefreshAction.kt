/*
 * Wraps vm.refresh() as a plain no-argument function value.
 */
package com.solnerix.app.presentation.creator

internal class PayoutsRefreshAction(private val vm: PartnerViewModel) : () -> Unit {
    override fun invoke() { vm.refresh() }
}
