/*
 * Reports a science result with i - 1 and 100 in GameResult, and does not check any flag.
 */
package com.solnerix.app.presentation.games.iqarena

import com.solnerix.app.presentation.games.arabicworld.GameResult

class PhysicsLabFinishAction(
    private val vm: IqViewModel
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        vm.finish(Cat.SCIENCE, GameResult(1, 1, i - 1, 0L, 1, 100))
    }
}
