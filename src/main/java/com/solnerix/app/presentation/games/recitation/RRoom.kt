package com.solnerix.app.presentation.games.recitation

data class RRoom(
    val id: String,
    val code: String,
    val host: String,
    val size: Int,
    val status: String,
    val isPrivate: Boolean,
    val surah: Int,
    val from: Int,
    val to: Int,
    val entry: Int,
    val createdAt: Long,
    val startedAt: Long,
    val players: List<RPlayer>,
) {
    val deadline: Long get() = startedAt + 4 * 60_000L
    // true once every player has a score
    val allIn: Boolean get() = players.isNotEmpty() && players.all { it.score != null }
    val pot: Int get() = entry * players.size

    // Standing order: score descending (no score counts as -1), then judged players
    // first, then earlier submit (players who never submitted sort last).
    val ranking: List<RPlayer> get() = players.sortedWith(
        compareByDescending<RPlayer> { it.score ?: -1 }
            .thenByDescending { it.judged }
            .thenBy { if (it.submittedAt == 0L) Long.MAX_VALUE else it.submittedAt }
    )

    /**
     * Returns a 1-based place, or 0 when the username is not in the room.
     */
    fun place(u: String): Int = ranking.indexOfFirst { it.username == u } + 1

    // prize split across the top N (flat winner-takes-all for tiny rooms)
    fun prizes(): List<Int> {
        val n = players.size
        val pot = this.pot
        return when {
            n <= 1 -> listOf(pot)
            n <= 3 -> listOf(pot)
            // Second place gets what is left after 70%, so a pot of 101 splits 70 and 31.
            n < 7 -> listOf(pot * 7 / 10, pot - pot * 7 / 10)
            else -> {
                // Third prize takes the remainder so integer rounding never loses coins; a pot of
                // 101 gives 50, 30, 21.
                val p1 = pot / 2; val p2 = pot * 3 / 10; val p3 = pot - p1 - p2
                listOf(p1, p2, p3)
            }
        }
    }
}
