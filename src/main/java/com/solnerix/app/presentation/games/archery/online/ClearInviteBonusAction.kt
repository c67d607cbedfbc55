/*
 * Exposes the view model repository's clearInviteBonus call as a function value that takes no
 * arguments.
 */
package com.solnerix.app.presentation.games.archery.online

internal class ClearInviteBonusAction(private val vm: ArcheryOnlineViewModel) : () -> Unit {
    override fun invoke() = vm.repo.clearInviteBonus()
}
