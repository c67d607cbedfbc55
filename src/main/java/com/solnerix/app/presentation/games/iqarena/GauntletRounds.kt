/*
 * Shows the rounds before a run, says whether this week's gauntlet is already done, and starts the
 * run from its button.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Modifier
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton

/** Lists the gauntlet rounds and starts the run. */
internal class GauntletRounds(
    private val rounds: List<Pair<Cat, String>>,
    private val vm: IqViewModel,
    private val roundIndex: MutableIntState,
    private val startTime: MutableLongState,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Rounds are numbered from one here, although their indices start at zero.
        rounds.forEachIndexed { i, r -> Text("Round ${i + 1} → ${r.second}", color = UInk) }
        Text(if (vm.store.gauntletDone) "Done this week — you can play again for practice." else "First finish this week: +800 XP · +200 coins", color = UGold)
        AwButton("START THE GAUNTLET", Modifier.fillMaxWidth()) {
            // Setting the round index to zero and stamping the start time begins the run, and
            // GauntletReport later counts the elapsed minutes from this stamp.
            roundIndex.intValue = 0
            startTime.longValue = System.currentTimeMillis()
        }
    }
}
