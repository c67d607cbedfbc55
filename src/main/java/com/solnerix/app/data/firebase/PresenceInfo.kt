package com.solnerix.app.data.firebase

/** Online flag + a device-clock-scale last-seen, computed from the activity stamps. */
data class PresenceInfo(
    val lastActiveMillis: Long = 0L,
    val lastActiveAt: Long = 0L,
) {
    /**
     * Computed on each read, so one instance can turn offline later.
     */
    val online: Boolean get() = Presence.isOnline(lastActiveMillis, lastActiveAt)
    val lastSeen: Long get() = Presence.lastSeenLocal(lastActiveMillis, lastActiveAt)
}
