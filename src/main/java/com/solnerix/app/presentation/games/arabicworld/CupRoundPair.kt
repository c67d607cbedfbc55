/*
 * Maps a round index to that CupRound's emoji and game, clamping indexes above 4 to entry 4.
 */
package com.solnerix.app.presentation.games.arabicworld

private object CupRoundPair : (Int) -> Pair<String, String> {
    override fun invoke(i: Int): Pair<String, String> =
        CupRound.entries[i.coerceAtMost(4)].let { it.emoji to it.game }
}
