/*
 * Reports a science result for answer i, with i - 1 in GameResult, and then stores i in won.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.games.arabicworld.GameResult

class PhysicsLabAnswerAction(
    private val s: IqStore,
    private val l: PhysicsLevel,
    private val vm: IqViewModel,
    private val won: MutableState<Int?>
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        // The flag is read before it is set; reversing the order would make first always false.
        val first = !s.flag("phys_${l.n}"); s.setFlag("phys_${l.n}")
        vm.finish(
            Cat.SCIENCE, GameResult(1, 1, i - 1, 0L, 1, 250),
            if (first) 250 else 0
        )
        won.value = i
    }
}
