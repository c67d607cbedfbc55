/*
 * Writes the selected player count to the view model's size field.
 */
package com.solnerix.app.presentation.games.livequiz

internal class SetPlayerCount(
    private val vm: FriendsTourViewModel,
) : (Int) -> Unit {

    override fun invoke(it: Int) { vm.size = it }
}
