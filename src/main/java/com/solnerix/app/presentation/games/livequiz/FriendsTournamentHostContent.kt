/*
 * Draws the host form for a friends tournament, reading from and writing to the shared
 * FriendsTourViewModel. Each chip row shows fixed options, marks the value currently held in vm,
 * and writes the pick back through a small setter object, so the next composition rebuilds the
 * form from vm. The entry row also checks each fee against the player's coins. A prize line
 * appears only for paid entries, and the create button stays disabled while vm.busy is set.
 */
package com.solnerix.app.presentation.games.livequiz

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton
import com.solnerix.app.presentation.games.quranquest.battle.arenaDim
import com.solnerix.app.presentation.games.quranquest.battle.arenaGold
import com.solnerix.app.presentation.games.quranquest.battle.arenaInk

internal class FriendsTournamentHostContent(
    private val vm: FriendsTourViewModel,
) : @Composable (ColumnScope) -> Unit {

    @Composable override fun invoke(scope: ColumnScope) {
        Label("HOST A TOURNAMENT", arenaGold)
        Text(
            "Real players only. Single knockout: everyone plays the same 5-round live quiz battle as 1v1.",
            color = arenaDim,
            fontSize = 12.sp,
        )
        Text("Players", color = arenaInk, fontSize = 12.sp)
        Chips(listOf(4, 8), vm.size, labelOf = PlayerCountLabel, onSelect = SetPlayerCount(vm))

        Text("Entry fee (each player)", color = arenaInk, fontSize = 12.sp)
        Chips(
            listOf(0, 50, 100, 250),
            vm.entry,
            EntryAffordable(vm),
            EntryFeeLabel,
            SetEntry(vm),
        )
        if (vm.entry > 0) {
            // 70% of the pool goes to the winner, the rest to the runner-up.
            val pool = vm.entry * vm.size
            // With entry 50 and 8 players the pool is 400, so the winner gets 280 and the
            // runner-up gets 400 - 280 = 120; subtracting keeps the two shares summing to the
            // pool.
            Text(
                "Prize pool $pool: 🏆 ${pool * 7 / 10} · 🥈 ${pool - pool * 7 / 10}. Entry is taken when the host starts.",
                color = arenaGold,
                fontSize = 12.sp,
            )
        }

        Text("Category", color = arenaInk, fontSize = 12.sp)
        CatGrid(vm.cat, SetCategory(vm))
        AwButton(
            "CREATE TOURNAMENT",
            Modifier.fillMaxWidth(),
            enabled = !vm.busy,
            onClick = CreateTournament(vm),
        )
    }
}
