/*
 * Holds one comment on a live stream, with its author's details and a timestamp.
 */
package com.solnerix.app.data.live

data class LiveComment(
    val id: String,
    val uid: String,
    val username: String,
    val name: String,
    val photo: String,
    val text: String,
    val at: Long,
)
