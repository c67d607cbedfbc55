/*
 * Key selector returning a friend's username, used as the contact picker's row key.
 */
package com.solnerix.app.presentation.chat.component

import com.solnerix.app.data.session.GroupFriend

internal object GroupFriendUsername : (GroupFriend) -> String {
    override fun invoke(it: GroupFriend): String {
        return it.username
    }
}
