/*
 * Callback that passes the fixed string "iq_profile" to go.
 */
package com.solnerix.app.presentation.games.iqarena

object OpenProfileAction : () -> Unit {
    override fun invoke() {
        go("iq_profile")
    }
}
