package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.games.arabicworld.GameResult

/** Records the quiz result and closes the quiz. */
internal class ChemLabFinish(
    private val vm: IqViewModel,
    private val quiz: MutableState<Boolean>,
) : (GameResult) -> Unit {

    /**
     * The result is recorded first, and only then is the quiz closed.
     */
    override fun invoke(r: GameResult) { vm.finish(Cat.SCIENCE, r); quiz.value = false }
}
