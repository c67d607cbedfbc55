package com.solnerix.app.data.firebase

/** Single source of truth for "is this user online?". */
object Presence {
    /** How long after the last activity stamp a user still counts as online. */
    const val WINDOW_MS = 35_000L

    // Server clock minus device clock, once learned; shared across threads.
    @Volatile private var offset: Long? = null

    /** Learn the device-clock→server-clock skew from a matching pair of stamps. */
    fun learn(localMillis: Long, serverMillis: Long) {
        // Non-positive stamps count as unset; a valid pair replaces the offset, e.g. local 1_000,
        // server 4_000 gives 3_000.
        if (localMillis > 0L && serverMillis > 0L) offset = serverMillis - localMillis
    }

    /** A clock that agrees with server timestamps. Until the first offset is
     *  learned, falls back to the local clock. */
    fun serverNow(): Long = System.currentTimeMillis() + (offset ?: 0L)

    /** The `lastActiveMillis` stamp to write: server time when the device clock
     *  is off by more than 10 minutes, otherwise the local clock. */
    fun stampMillis(): Long {
        val skew = offset ?: 0L
        // 600_000 ms is 10 minutes: skew 3_000 keeps the local clock, skew 900_000 adds 15
        // minutes.
        return if (kotlin.math.abs(skew) > 600_000L) System.currentTimeMillis() + skew
        else System.currentTimeMillis()
    }

    /** Online when a stamp is fresh — measured in server time when the server
     *  has stamped. No stamp reads as offline. */
    fun isOnline(lastActiveMillis: Long, lastActiveAt: Long): Boolean = when {
        lastActiveMillis <= 0L -> false
        // A server stamp wins, compared on server scale: 20 s old is online, 40 s is not.
        lastActiveAt > 0L -> serverNow() - lastActiveAt < WINDOW_MS
        else -> System.currentTimeMillis() - lastActiveMillis < WINDOW_MS
    }

    /** Device-clock-scale last-seen: the server stamp shifted by the learned
     *  offset, or the local stamp when no server stamp exists. */
    fun lastSeenLocal(lastActiveMillis: Long, lastActiveAt: Long): Long =
        if (lastActiveAt > 0L) lastActiveAt - (offset ?: 0L) else lastActiveMillis
}
