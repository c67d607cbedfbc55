/*
 * Callback that passes the fixed string "iq_recall" to go.
 */
package com.solnerix.app.presentation.games.iqarena

object OpenRecallAction : () -> Unit {
    override fun invoke() {
        go("iq_recall")
    }
}
