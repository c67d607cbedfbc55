/*
 * Callback that passes go "iq_lab/" followed by this instance's id.
 */
package com.solnerix.app.presentation.games.iqarena

class OpenLabAction(
    private val id: String
) : () -> Unit {
    override fun invoke() {
        go("iq_lab/" + id)
    }
}
