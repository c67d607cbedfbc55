/*
 * Holds one snapshot of a room, with separate host and guest fields; the role accessors pick one
 * side by a role string.
 */
package com.solnerix.app.presentation.games.archery.online

/** The live room document. */
data class Room(
    val id: String,
    val code: String,
    val status: String,
    val stake: Int,
    val distance: Float,
    val wind: Float,
    val arrows: Int,
    val isPrivate: Boolean,
    val createdAt: Long,
    val host: Player,
    val guest: Player?,
    val hostShots: List<Shot>,
    val guestShots: List<Shot>,
    val hostDone: Boolean,
    val guestDone: Boolean,
    val hostLeft: Boolean,
    val guestLeft: Boolean,
    val hostSeen: Long,
    val guestSeen: Long,
) {
    /**
     * Any role other than exactly "host", including a typo, resolves to the guest side.
     */
    fun shotsOf(role: String): List<Shot> = if (role == "host") hostShots else guestShots
    /**
     * The score sums each shot's points, so an empty shot list gives 0.
     */
    fun scoreOf(role: String): Int = shotsOf(role).sumOf { it.points }
    fun doneOf(role: String): Boolean = if (role == "host") hostDone else guestDone
    fun leftOf(role: String): Boolean = if (role == "host") hostLeft else guestLeft
    fun seenOf(role: String): Long = if (role == "host") hostSeen else guestSeen
    /**
     * The guest side returns null until a guest has joined.
     */
    fun playerOf(role: String): Player? = if (role == "host") host else guest
}
