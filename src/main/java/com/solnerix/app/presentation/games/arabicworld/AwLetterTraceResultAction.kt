/*
 * Handles a tracing game result by recording its trace percent for the letter under the TRACING
 * skill, then advancing the station through letterStationNext.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.solnerix.app.data.learn.ArabicLetter

internal class AwLetterTraceResultAction(private val s: AwStore, private val l: ArabicLetter, private val steps: List<String>, private val vm: AwViewModel, private val stepState: MutableIntState, private val finishedState: MutableState<Boolean>) : (GameResult) -> Unit {
    override fun invoke(result: GameResult) {
        s.record(l, Skill.TRACING, result.tracePercent)
        // Only scores of 90 or more qualify: a score of 89 skips the "trace90" bump, while 90
        // passes it.
        if (result.tracePercent>=90) s.bump("trace90")
        // The station advances after recording, whatever the score.
        letterStationNext(steps,s,l,vm,stepState,finishedState)
    }
}
