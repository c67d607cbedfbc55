package com.solnerix.app.presentation.games.livequiz

import com.solnerix.app.presentation.games.quranquest.battle.BPlayer

/** What a client can tell a player about their position in a tournament. */
sealed interface TourSpot {
    /** They can get into a match: seeded in round 0, or a recorded winner in
     *  a later round whose other slot is filled. */
    data class Play(val round: Int, val match: Int, val opponent: BPlayer) : TourSpot

    /** Still alive, but the opponent for this round isn't decided yet. */
    data class Waiting(val round: Int) : TourSpot

    /** Out of the tournament. */
    data object Out : TourSpot
    /**
     * The recorded winner of the final. spot() returns this before it walks the bracket.
     */
    data object Champion : TourSpot

    /** Not among the tournament's players. */
    data object NotIn : TourSpot
}
