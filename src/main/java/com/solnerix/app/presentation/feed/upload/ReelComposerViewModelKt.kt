package com.solnerix.app.presentation.feed.upload

/** Reel length limits (3s–180s). */
internal const val MIN_REEL_MS = 3_000L
/**
 * Both bounds are milliseconds: 3,000 ms is 3 s, 180,000 ms is 3 min.
 */
private const val MAX_REEL_MS = 180_000L
