/*
 * Ranks the member whose username equals me first: with a as me, compareValues(false, true) is -1,
 * and any other pair ties.
 */
package com.solnerix.app.presentation.chat.viewmodel

import java.util.Comparator

import kotlin.comparisons.compareValues

/** "Me first" ordering for the member list. */
private class MeFirstComparator(private val me: String) : Comparator<GroupMemberInfo> {
    override fun compare(a: GroupMemberInfo, b: GroupMemberInfo): Int =
        compareValues(b.username == me, a.username == me)
}
