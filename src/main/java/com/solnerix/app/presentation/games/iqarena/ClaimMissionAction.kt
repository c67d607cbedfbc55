/*
 * Click handler that asks the store to claim the mission and posts the reward message only when
 * that call returns true.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState

class ClaimMissionAction(
    private val store: IqStore,
    private val vm: IqViewModel,
    private val msg: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        if (store.claimMission()) msg.value = "+500 XP · +100 coins!"
        // Runs whether or not the claim succeeded.
        vm.touch()
    }
}
