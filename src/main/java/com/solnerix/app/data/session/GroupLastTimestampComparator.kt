/*
 * Orders groups newest first: b's lastTimestamp is compared against a's.
 */
package com.solnerix.app.data.session

class GroupLastTimestampComparator : Comparator<GroupChat> {
    override fun compare(a: GroupChat, b: GroupChat): Int = compareValues(b.lastTimestamp, a.lastTimestamp)
}
