/*
 * Draws the end-of-gauntlet report from the collected round results, the round list and the start
 * time stamped when the run began. Results and rounds are matched by index, so results must not
 * hold more entries than rounds.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton
import com.solnerix.app.presentation.games.arabicworld.GameResult

/** Shows the per-round results, the total time and the weakest round. */
internal class GauntletReport(
    private val results: SnapshotStateList<GameResult>,
    private val total: Int,
    private val onBack: () -> Unit,
    private val rounds: List<Pair<Cat, String>>,
    private val startTime: MutableLongState,
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        Text("📋 PERFORMANCE REPORT", color = UGold, fontWeight = FontWeight.Black)
        // Each bar shows the rating divided by ten, with the round's name and its category's ui
        // value.
        results.forEachIndexed { i, r -> Bar(rounds[i].second, r.rating / 10, rounds[i].first.ui) }
        // Minutes are whole minutes since startTime, so 150000 ms elapsed gives 150000 / 60000 =
        // 2.
        Text(
            "Total $total / 600 · ${(System.currentTimeMillis() - startTime.longValue) / 60000} min",
            color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Black,
        )
        // Takes the index of the lowest rating, the first one on ties, and gives null only when
        // results is empty, so then no focus line appears.
        val weakest = results.indices.minByOrNull { results[it].rating }
        if (weakest != null) Text("Focus next week: ${rounds[weakest].second}", color = UInk)
        AwButton("Done", Modifier.fillMaxWidth(), onClick = onBack)
    }
}
