/*
 * Breaks ties left by a wrapped member comparator by name, ignoring case.
 */
package com.solnerix.app.presentation.chat.viewmodel

import java.util.Comparator

import kotlin.comparisons.compareValues

private class ByNameComparator(
    private val thisBy: Comparator<GroupMemberInfo>,
) : Comparator<GroupMemberInfo> {
    override fun compare(a: GroupMemberInfo, b: GroupMemberInfo): Int {
        val primary = thisBy.compare(a, b)
        if (primary != 0) return primary
        // Both names are lowercased, so "Bob" and "bob" give 0 and "amy" sorts before "Bob".
        return compareValues(a.name.lowercase(), b.name.lowercase())
    }
}
