/*
 * Invokes the room view model's invite for the one friend fixed at construction time.
 */
package com.solnerix.app.presentation.games.recitation

import com.solnerix.app.presentation.games.archery.online.Friend

internal class InviteFriendAction(
    private val vm: RecitationRoomViewModel,
    private val friend: Friend,
) : () -> Unit {
    override fun invoke() {
        vm.invite(friend)
    }
}
