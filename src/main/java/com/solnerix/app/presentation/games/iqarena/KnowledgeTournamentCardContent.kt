/*
 * Shows fixed text for the tournament: the category rotation, how the score is weighted and that
 * the opponents are AI. It ends with one entry button that starts the tournament through the view
 * model.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

import com.solnerix.app.i18n.Text
import com.solnerix.app.presentation.games.arabicworld.AwButton

/** In-card body of Knowledge Tournament (vs 31 AI). */
internal class KnowledgeTournamentCardContent(
    private val vm: KnowledgeCupViewModel,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
            Text("Every round's category is announced in the bracket: Islamic, Science, Logic, Arabic, Astronomy or Focus.", color = UInk)
            Text("Score out of 1000: accuracy 40% · speed 30% · correct 20% · consistency 10%.", color = UDim, fontSize = 12.sp)
            Text("For now the other 31 players are AI. Online tournaments need the tournament server (next step).", color = UDim, fontSize = 11.sp)
            // The scope argument is not used. Pressing the button calls start on the view model
            // with nothing else.
            AwButton("ENTER THE TOURNAMENT", Modifier.fillMaxWidth(), onClick = { vm.start() })
    }
}
