/*
 * Forwards a finished game's GameResult to vm.finish as a (GameResult) -> Unit callback.
 */
package com.solnerix.app.presentation.games.livequiz

import com.solnerix.app.presentation.games.arabicworld.GameResult

internal class QuizPracticeFinishHandler(
    private val vm: QuizPracticeViewModel,
) : (GameResult) -> Unit {
    override fun invoke(r: GameResult) = vm.finish(r)
}
