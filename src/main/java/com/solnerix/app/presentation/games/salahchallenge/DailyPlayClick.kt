/*
 * A stateless () -> Unit that passes go the fixed string "salah_play/daily/0" on every call.
 */
package com.solnerix.app.presentation.games.salahchallenge

internal object DailyPlayClick : () -> Unit {
    override fun invoke() {
        go("salah_play/daily/0")
    }
}
