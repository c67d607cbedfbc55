/*
 * Runs when a mission ends, receiving the fuel left and the elapsed seconds. It writes a summary
 * line to report and submits an astronomy GameResult to the view model. The crashes and correct
 * holders must contain this mission's counts, which ResetMissionAction zeroes when it is given the
 * same holders.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.games.arabicworld.GameResult

internal class MissionCompleteAction(
        private val vm: IqViewModel,
        private val crashes: MutableIntState,
        private val correct: MutableIntState,
        private val report: MutableState<String?>,
) : (Int, Int) -> Unit {
    override fun invoke(fuelLeft: Int, seconds: Int) {
        report.value =
                "Mission complete in ${seconds}s · fuel left $fuelLeft% · crashes ${crashes.intValue} · questions ${correct.intValue}/4"
        // Each mission has four checkpoint questions. wrong counts wrong answers plus crashes,
        // so 3 correct and 2 crashes give 4 - 3 + 2 = 3. With 40% fuel left, the score is 300 + 40 *
        // 2 = 380.
        vm.finish(
                Cat.ASTRONOMY,
                GameResult(
                        correct = correct.intValue,
                        total = 4,
                        wrong = 4 - correct.intValue + crashes.intValue,
                        avgMs = 0L,
                        bestCombo = correct.intValue,
                        score = 300 + fuelLeft * 2,
                ),
        )
    }
}
