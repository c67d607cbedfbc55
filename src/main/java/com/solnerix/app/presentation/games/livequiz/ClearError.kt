/*
 * Clears the view model's error by setting it to null when invoked.
 */
package com.solnerix.app.presentation.games.livequiz

internal class ClearError(
    private val vm: FriendsTourViewModel,
) : () -> Unit {

    override fun invoke() {
        vm.error = null
    }
}
