/*
 * Writes the selected entry fee to the view model's entry field.
 */
package com.solnerix.app.presentation.games.livequiz

internal class SetEntry(
    private val vm: FriendsTourViewModel,
) : (Int) -> Unit {

    override fun invoke(it: Int) { vm.entry = it }
}
