/*
 * Renders the join-by-code field, keeping the typed code in a caller-owned MutableState that the
 * input filter and the join action share. The filter keeps the code to at most six characters, and
 * the go action is enabled only at exactly six while the view model is not busy.
 */
package com.solnerix.app.presentation.games.livequiz

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.solnerix.app.presentation.games.quranquest.battle.arenaCyan

internal class FriendsTournamentJoinContent(
    private val vm: FriendsTourViewModel,
    private val codeState: MutableState<String>,
) : @Composable (ColumnScope) -> Unit {

    @Composable override fun invoke(scope: ColumnScope) {
        Label("JOIN WITH CODE", arenaCyan)
        CodeField(
            value = codeState.value,
            hint = "T·····",
            onValue = remember { FriendsTournamentCodeInput(codeState) },
            onGo = FriendsTournamentJoinAction(vm, codeState),
            enabled = codeState.value.length == 6 && !vm.busy,
        )
    }
}
