/*
 * Callback that passes the fixed string "iq_gauntlet" to go.
 */
package com.solnerix.app.presentation.games.iqarena

object OpenGauntletAction : () -> Unit {
    override fun invoke() {
        go("iq_gauntlet")
    }
}
