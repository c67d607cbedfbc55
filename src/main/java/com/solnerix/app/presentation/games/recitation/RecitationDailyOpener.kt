/*
 * Passes the practice route with daily=true to go, starting daily practice.
 */
package com.solnerix.app.presentation.games.recitation

internal object RecitationDailyOpener : () -> Unit {
    override fun invoke() {
        go("recitation_practice?daily=true")
    }
}
