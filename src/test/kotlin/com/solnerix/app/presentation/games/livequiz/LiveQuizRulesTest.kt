/*
 * Checks how QTour reads a four-player bracket from its results map, whose keys are
 * "r<round>m<match>" and whose values are the winner's username. It also checks the champion, the
 * runner-up and the two prizes.
 */
package com.solnerix.app.presentation.games.livequiz

import com.solnerix.app.presentation.games.quranquest.battle.BPlayer
import org.junit.Assert.assertEquals
import org.junit.Test

class LiveQuizRulesTest {
    /**
     * Only the players, the results and the entry vary; every other constructor argument is fixed.
     * Each player is a BPlayer whose first two arguments are both its name.
     */
    private fun tour(players: List<String>, results: Map<String, String>, entry: Int = 10) = QTour(
        "t1", "TABCDE", players.first(), "running", players.size, entry, "mixed", 7L,
        players.map { BPlayer(it, it, null, 1000) }, results, 0L, 0L,
    )

    @Test
    fun theBracketTellsEachPlayerWhereTheyStand() {
        val p = listOf("a", "b", "c", "d")
        val t = tour(p, mapOf("r0m0" to "a"))
        // a won r0m0 against b, so a waits in round 1.
        assertEquals(TourSpot.Waiting(1), t.spot("a"))
        assertEquals(TourSpot.Out, t.spot("b"))
        // c's match is r0m1, not yet played, against d, the fourth player.
        assertEquals(TourSpot.Play(0, 1, t.players[3]), t.spot("c"))
        assertEquals(TourSpot.NotIn, t.spot("z"))
        val done = tour(p, mapOf("r0m0" to "a", "r0m1" to "d", "r1m0" to "d"))
        // d won r0m1 and the final r1m0, so d is the champion and a, beaten in the final, is the
        // runner-up.
        assertEquals(TourSpot.Champion, done.spot("d"))
        assertEquals("a", done.runnerUp?.username)
        // 28 + 12 = 40, the four entries of 10, split 70% and 30%.
        assertEquals(28 to 12, done.firstPrize to done.secondPrize)
    }
}
