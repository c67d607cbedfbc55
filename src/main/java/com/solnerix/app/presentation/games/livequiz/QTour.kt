package com.solnerix.app.presentation.games.livequiz

import com.solnerix.app.presentation.games.quranquest.battle.BPlayer

data class QTour(
    val id: String,
    val code: String,
    val host: String,
    val status: String,
    val size: Int,               // rounds are derived from this
    val entry: Int,
    val cat: String,
    val seed: Long,
    val players: List<BPlayer>,  // round-0 bracket slots follow this order
    val results: Map<String, String>, // "r{round}m{match}" -> winner username
    val createdAt: Long,
    val startedAt: Long,
) {
    /**
     * A size of 2 gives 1 round and 4 gives 2; every other size, including 8, gives 3.
     */
    val rounds get() = when (size) { 2 -> 1; 4 -> 2; else -> 3 }
    val pot get() = entry * size
    /**
     * Integer division rounds down, and the second prize takes the rest, so the two always add up
     * to the pot. For example, entry 10 and size 8 give a pot of 80, split 56 and 24.
     */
    val firstPrize get() = pot * 7 / 10
    val secondPrize get() = pot - firstPrize

    /**
     * For size 8, rounds 0, 1 and 2 have 4, 2 and 1 matches.
     */
    fun matchesIn(r: Int) = size shr (r + 1)   // round 0 -> size/2 ...

    /**
     * Counted back from the last round, so any round three or more from the end is named a
     * quarter-final.
     */
    fun roundName(r: Int): String = when (rounds - r) {
        1 -> "FINAL"; 2 -> "SEMI-FINAL"; else -> "QUARTER-FINAL"
    }

    private fun byName(u: String?): BPlayer? = players.firstOrNull { it.username == u }

    /** The two seats of a match. Round 0 is seeded from the player order;
     *  later rounds take the recorded winners from the round before. */
    fun pair(r: Int, m: Int): Pair<BPlayer?, BPlayer?> =
        if (r == 0) players.getOrNull(m * 2) to players.getOrNull(m * 2 + 1)
        else byName(results[key(r - 1, m * 2)]) to byName(results[key(r - 1, m * 2 + 1)])

    fun winner(r: Int, m: Int): String? = results[key(r, m)]

    val champion: BPlayer? get() = byName(results[key(rounds - 1, 0)])

    /** The losing finalist — the runner-up. */
    val runnerUp: BPlayer? get() {
        val (a, b) = pair(rounds - 1, 0)
        // Until the final has a recorded winner there is no runner-up, even if both seats are
        // filled.
        val swon = champion?.username ?: return null
        return if (a?.username == swon) b else a
    }

    /** Where a player stands in this tournament. */
    fun spot(me: String): TourSpot {
        if (players.none { it.username == me }) return TourSpot.NotIn
        if (champion?.username == me) return TourSpot.Champion
        // Rounds are walked in order, so the earliest unfinished match that seats the player
        // decides the result.
        for (r in 0 until rounds) for (m in 0 until matchesIn(r)) {
            val (a, b) = pair(r, m)
            if (a?.username != me && b?.username != me) continue
            val w = winner(r, m)
            if (w != null && w != me) return TourSpot.Out
            if (w == null) {
                val opp = if (a?.username == me) b else a
                // An empty opposite seat means that side's feeder match has no winner yet.
                return if (opp == null) TourSpot.Waiting(r) else TourSpot.Play(r, m, opp)
            }
        }
        // Won their way here but is waiting on another room to finish.
        for (r in 1 until rounds) for (m in 0 until matchesIn(r)) {
            val feeders = listOf(winner(r - 1, m * 2), winner(r - 1, m * 2 + 1))
            if (me in feeders && winner(r, m) == null) return TourSpot.Waiting(r)
        }
        return TourSpot.Out
    }

    companion object {
        /**
         * Must match the keys in results. For example, key(1, 0) is "r1m0".
         */
        fun key(r: Int, m: Int) = "r${r}m$m"

        /** A match's battle-room id, derived from the tour id and the match key. */
        fun roomId(tid: String, r: Int, m: Int) = "${tid}_${key(r, m)}"
    }
}
