/*
 * Passes the plain practice route, without the daily flag, to go.
 */
package com.solnerix.app.presentation.games.recitation

internal object RecitationPracticeOpener : () -> Unit {
    override fun invoke() {
        go("recitation_practice")
    }
}
