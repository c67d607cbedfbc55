/*
 * Calls go with the coach route nested under aw_play.
 */
package com.solnerix.app.presentation.games.arabicworld

internal object OpenCoachAction : () -> Unit {
    override fun invoke(): Unit = go("aw_play/coach")
}
