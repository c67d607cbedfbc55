/*
 * Accumulates one reel's watch time, loops and engagement flags, which callers set directly; flush
 * hands them to a sink as one ViewSession and clears them for the next viewing.
 */
package com.solnerix.app.presentation.feed.screen

import com.solnerix.app.data.session.ViewSession

/** Per-reel watch tracker — accumulates watched time + engagement, flushes as one view row. */
class ViewTracker(val reelId: String, val source: String = "reels") {
    var watchedMs = 0L
    var durationMs = 0L
    var loops = 0
    var liked = false
    var commented = false
    var shared = false
    var saved = false
    var followed = false
    var visitedProfile = false
    fun flush(sink: ((ViewSession) -> Unit)?) {
        // Zero watched time or a null sink emits nothing.
        if (watchedMs > 0 && sink != null) sink(
            ViewSession(reelId, watchedMs, durationMs, loops, liked,
                commented, shared, saved, followed, visitedProfile, source))
        // durationMs survives the reset, while per-viewing counters and flags clear even when
        // nothing was emitted.
        watchedMs = 0; loops = 0
        liked = false; commented = false; shared = false
        saved = false; followed = false; visitedProfile = false
    }
}
