/*
 * Click handler that asks the view model to create the tournament.
 */
package com.solnerix.app.presentation.games.livequiz

internal class CreateTournament(
    private val vm: FriendsTourViewModel,
) : () -> Unit {

    override fun invoke() {
        vm.create()
    }
}
