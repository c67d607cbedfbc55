/*
 * Binds one filter to onPick so it can run as a no-argument action.
 */
package com.solnerix.app.presentation.live

internal class FilterPickAction(
    private val onPick: (LiveFilter) -> Unit,
    private val filter: LiveFilter,
) : () -> Unit {
    override fun invoke(): Unit = onPick(filter)
}
