/*
 * Stateless callback that passes the astronomy play route string to go.
 */
package com.solnerix.app.presentation.games.iqarena

internal object AstronomyLevelAction : () -> Unit {
    override fun invoke() {
        go("iq_play/astronomy")
    }
}
