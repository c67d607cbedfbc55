/*
 * Joins with whatever code codeState holds at click time, since the value is read when invoked and
 * not when the action is built.
 */
package com.solnerix.app.presentation.games.livequiz

import androidx.compose.runtime.MutableState

internal class FriendsTournamentJoinAction(
    private val vm: FriendsTourViewModel,
    private val codeState: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        vm.join(codeState.value)
    }
}
