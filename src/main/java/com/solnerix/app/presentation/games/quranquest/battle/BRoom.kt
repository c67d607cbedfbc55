/*
 * Snapshot of a two-player room that keeps host and guest data in parallel fields and exposes
 * role-keyed accessors for choosing one side.
 */
package com.solnerix.app.presentation.games.quranquest.battle

data class BRoom(
    val id: String, val code: String, val status: String, val isPrivate: Boolean, val seed: Long, val createdAt: Long,
    val host: BPlayer, val guest: BPlayer?,
    val hostAns: List<Ans>, val guestAns: List<Ans>,
    val hostRound: Int, val guestRound: Int, val hostLeft: Boolean, val guestLeft: Boolean,
    val hostSeen: Long, val guestSeen: Long,
    val game: String = "quran", val stake: Int = 0, val cat: String = "mixed"
) {
    /**
     * Any role string other than exactly "host" selects the guest side, in this accessor and the
     * four below it. Here that means the result is null when no guest has joined.
     */
    fun player(role: String) = if (role == "host") host else guest
    fun answers(role: String) = if (role == "host") hostAns else guestAns
    fun roundDone(role: String) = if (role == "host") hostRound else guestRound
    fun left(role: String) = if (role == "host") hostLeft else guestLeft
    fun seen(role: String) = if (role == "host") hostSeen else guestSeen
}
