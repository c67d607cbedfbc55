/*
 * Calls go with the fixed "live_quiz_cup" string when invoked.
 */
package com.solnerix.app.presentation.games.livequiz

internal object OpenCup : () -> Unit {

    override fun invoke() = go("live_quiz_cup")
}
