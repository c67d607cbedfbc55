/*
 * Callback that sets the shared tab state to BTab.FRIENDS, whatever tab was selected before.
 */
package com.solnerix.app.presentation.games.quranquest.battle

import androidx.compose.runtime.MutableState

private class SelectFriendsTab(
    private val tabState: MutableState<BTab>,
) : () -> Unit {
    override fun invoke() {
        tabState.value = BTab.FRIENDS
    }
}
