/*
 * Reports whether a fee fits the player's coins; an equal amount counts as affordable.
 */
package com.solnerix.app.presentation.games.livequiz

internal class EntryAffordable(
    private val vm: FriendsTourViewModel,
) : (Int) -> Boolean {

    override fun invoke(it: Int) = it <= vm.tours.coins
}
