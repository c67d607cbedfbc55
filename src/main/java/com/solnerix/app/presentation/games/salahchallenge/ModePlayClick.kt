/*
 * On each call, passes go the string "salah_play/", then the stored mode's id, then "/0".
 */
package com.solnerix.app.presentation.games.salahchallenge

internal class ModePlayClick(private val m: SMode) : () -> Unit {
    override fun invoke() {
        go("salah_play/${m.id}/0")
    }
}
