/*
 * Handles a tap on one letter choice in a find-the-letter round. A correct pick scores 50, reports
 * a recognition success, and then either ends the game or advances the shared round counter. A
 * wrong pick costs 10, adds this choice's index to the shared hidden list and reports a failure.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.solnerix.app.data.learn.ArabicLetter

internal class FindLetterGameAnswer(
    private val letter: ArabicLetter,
    private val target: ArabicLetter,
    private val keeper: ScoreKeeper,
    private val ctx: MiniCtx,
    private val rounds: Int,
    private val onDone: (GameResult) -> Unit,
    private val gone: SnapshotStateList<Int>,
    private val index: Int,
    private val round: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        if (letter == target) {
            keeper.hit(50)
            ctx.onAnswer(target, Skill.RECOGNITION, true)
            // The round is zero-based, so with rounds = 5 a hit while round is 4 gives 4 + 1 >= 5
            // and finishes the game instead of incrementing.
            if (round.intValue + 1 >= rounds) onDone(keeper.result(rounds)) else round.intValue++
        } else {
            keeper.miss(10)
            gone.add(index)
            ctx.onAnswer(target, Skill.RECOGNITION, false)
        }
    }
}
