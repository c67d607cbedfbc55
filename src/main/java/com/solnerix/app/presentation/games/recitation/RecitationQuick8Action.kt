/*
 * Calls the home view model's quick with the fixed count 8.
 */
package com.solnerix.app.presentation.games.recitation

internal class RecitationQuick8Action(
    private val vm: RecitationHomeViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.quick(8)
    }
}
