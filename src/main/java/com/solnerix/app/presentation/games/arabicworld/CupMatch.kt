/*
 * Pairs two entrants, and a score of -1 marks a side as not yet recorded.
 */
package com.solnerix.app.presentation.games.arabicworld

data class CupMatch(
    val a: Entrant,
    val b: Entrant,
    var scoreA: Int = -1,
    var scoreB: Int = -1,
) {
    val played: Boolean get() = scoreA >= 0 && scoreB >= 0
    /**
     * Ties go to a: scores 3 and 3 make a the winner.
     */
    val winner: Entrant? get() = if (!played) null else if (scoreA >= scoreB) a else b
    fun has(e: Entrant) = a.id == e.id || b.id == e.id
}
