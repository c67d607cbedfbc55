/*
 * Calls go with the tournament route and holds no state.
 */
package com.solnerix.app.presentation.games.arabicworld

internal object OpenTournamentAction : () -> Unit {
    override fun invoke(): Unit = go("aw_tournament")
}
