/*
 * Records the tapped index in the shared state that the rings canvas reads. It then scores a hit,
 * or a miss costing 20, and reports the speed-skill outcome for the target letter.
 */
package com.solnerix.app.presentation.games.arabicworld

import androidx.compose.runtime.MutableState
import com.solnerix.app.data.learn.ArabicLetter

private class TargetHitAnswer(
    private val index: Int,
    private val letter: ArabicLetter,
    private val target: ArabicLetter,
    private val keeper: ScoreKeeper,
    private val ctx: MiniCtx,
    private val hitIndex: MutableState<Int?>,
) : () -> Unit {
    override fun invoke() {
        hitIndex.value = index
        val ok = letter == target
        if (ok) keeper.hit() else keeper.miss(20)
        ctx.onAnswer(target, Skill.SPEED, ok)
    }
}
