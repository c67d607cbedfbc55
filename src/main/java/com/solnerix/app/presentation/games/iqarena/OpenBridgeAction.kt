/*
 * Callback that passes the fixed string "iq_bridge" to go.
 */
package com.solnerix.app.presentation.games.iqarena

object OpenBridgeAction : () -> Unit {
    override fun invoke() {
        go("iq_bridge")
    }
}
