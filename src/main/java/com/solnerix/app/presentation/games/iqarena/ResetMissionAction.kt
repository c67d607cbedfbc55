/*
 * Starts a fresh mission: it sets mode to the mission string, zeroes the crash and correct counts,
 * and clears the report, so earlier results don't carry into MissionCompleteAction's totals.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class ResetMissionAction(
        private val mode: MutableState<String?>,
        private val crashes: MutableIntState,
        private val correct: MutableIntState,
        private val report: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        mode.value = "mission"
        crashes.intValue = 0
        correct.intValue = 0
        report.value = null
    }
}
