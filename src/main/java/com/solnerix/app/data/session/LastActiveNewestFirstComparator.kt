/*
 * Wraps an earlier comparator and breaks its ties by lastActive, descending.
 */
package com.solnerix.app.data.session

/** Comparator: ties broken by newest last-active first. */
private class LastActiveNewestFirstComparator(private val previous: Comparator<DeviceSession>) : Comparator<DeviceSession> {
    override fun compare(a: DeviceSession, b: DeviceSession): Int {
        val c = previous.compare(a, b)
        // Swapped operands: lastActive 200 sorts before 100.
        return if (c == 0) b.lastActive.compareTo(a.lastActive) else c
    }
}
