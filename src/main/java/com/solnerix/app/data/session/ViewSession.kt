package com.solnerix.app.data.session

// ═══════════════════════════════════════════════════════════════════════════════
// CORE WATCH-SESSION MODEL
//
// One view of a reel: how long it was watched, how often it looped and which
// interactions happened during it.
// ═══════════════════════════════════════════════════════════════════════════════
data class ViewSession(
    val reelId: String,
    val watchedMs: Long,
    val durationMs: Long,
    val loops: Int,
    val liked: Boolean = false,
    val commented: Boolean = false,
    val shared: Boolean = false,
    val saved: Boolean = false,
    val followed: Boolean = false,
    val visitedProfile: Boolean = false,
    val source: String = "reels"
) {
    // Share of the reel watched, capped at 3x its length.
    val watchFraction: Float
        get() = if (durationMs > 0L) (watchedMs.toFloat() / durationMs).coerceIn(0f, 3f) else 0f

    /**
     * Under two seconds is always a skip. Otherwise a reel counts as skipped only when under 15%
     * was watched with no loop, e.g. 1400 ms of 10000 ms.
     */
    val isSkip: Boolean
        get() = watchedMs < 2000L || (durationMs > 0L && watchFraction < 0.15f && loops == 0)

    /**
     * Any loop completes the view whatever the fraction; without a loop, 9000 ms of 10000 ms (0.9)
     * is the threshold.
     */
    val completed: Boolean
        get() = loops > 0 || watchFraction >= 0.9f
}
