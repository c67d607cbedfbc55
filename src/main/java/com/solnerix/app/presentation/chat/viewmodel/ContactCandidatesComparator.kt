/*
 * Orders GroupFriend entries by name. Names differing only in letter case compare as equal, so
 * "alice" sorts before "Bob".
 */
package com.solnerix.app.presentation.chat.viewmodel

import com.solnerix.app.data.session.GroupFriend

class ContactCandidatesComparator<T> : Comparator<GroupFriend> {
    override fun compare(a: GroupFriend, b: GroupFriend): Int =
        // Case-insensitive ordering by name.
        compareValues(a.name.lowercase(), b.name.lowercase())
}
