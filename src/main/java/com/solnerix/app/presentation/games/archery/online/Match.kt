package com.solnerix.app.presentation.games.archery.online

/** What has been done with the stake for this room. */
data class Match(
    val roomId: String,
    val role: String,            // "host" | "guest"
    val stake: Int,
    var escrowTaken: Boolean = false,
    var settled: Outcome? = null,
)
