/*
 * Describes one call-log entry, with direction and result kept as plain strings.
 */
package com.solnerix.app.presentation.call

data class CallLogItem(
    val id: String,
    val direction: String,
    val result: String,
    val kind: String,
    val at: Long,
    val durationSec: Long,
    val peerUsername: String,
    val peerName: String,
    val peerPhoto: String
) {
    // Incoming calls that were neither answered nor declined.
    val missed: Boolean
        get() = direction == "in" && result != "answered" && result != "declined"
}
