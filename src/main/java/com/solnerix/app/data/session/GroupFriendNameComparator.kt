/*
 * Orders friends by name, ignoring case, using lowercase under the default locale.
 */
package com.solnerix.app.data.session

class GroupFriendNameComparator : Comparator<GroupFriend> {
    override fun compare(a: GroupFriend, b: GroupFriend): Int =
        compareValues(a.name.lowercase(), b.name.lowercase())
}
