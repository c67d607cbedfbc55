/*
 * Calls go with the fixed "live_quiz_friends" string when invoked.
 */
package com.solnerix.app.presentation.games.livequiz

internal object OpenFriends : () -> Unit {

    override fun invoke() = go("live_quiz_friends")
}
