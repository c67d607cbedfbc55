/*
 * Click action that hands its stored friend to the onPick callback when invoked.
 */
package com.solnerix.app.presentation.chat.component

import com.solnerix.app.data.session.GroupFriend

class PickFriendAction(
    private val onPick: (GroupFriend) -> Unit,
    private val friend: GroupFriend,
) : () -> Unit {
    override fun invoke() {
        onPick(friend)
    }
}
