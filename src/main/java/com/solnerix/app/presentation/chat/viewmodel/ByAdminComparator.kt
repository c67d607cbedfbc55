/*
 * Breaks ties left by a wrapped member comparator by admin status.
 */
package com.solnerix.app.presentation.chat.viewmodel

import java.util.Comparator

import kotlin.comparisons.compareValues

private class ByAdminComparator(
    private val thisByDescending: Comparator<GroupMemberInfo>,
) : Comparator<GroupMemberInfo> {
    override fun compare(a: GroupMemberInfo, b: GroupMemberInfo): Int {
        val primary = thisByDescending.compare(a, b)
        // Only a tie falls through; with a admin and b not, compareValues(false, true) is -1, so a
        // sorts first.
        if (primary != 0) return primary
        // admins first
        return compareValues(b.isAdmin, a.isAdmin)
    }
}
