/*
 * Callback that passes the fixed string "iq_tournament" to go.
 */
package com.solnerix.app.presentation.games.iqarena

object OpenTournamentAction : () -> Unit {
    override fun invoke() {
        go("iq_tournament")
    }
}
