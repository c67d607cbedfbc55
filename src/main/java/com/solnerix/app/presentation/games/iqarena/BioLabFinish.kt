package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.games.arabicworld.GameResult

/** Records the science result and marks the part as found. */
internal class BioLabFinish(
    private val vm: IqViewModel,
    private val found: MutableState<Boolean>,
) : (Int) -> Unit {

    /**
     * The result is recorded before found is set, so the found state appears only after finish
     * returns.
     */
    override fun invoke(value: Int) {
        vm.finish(Cat.SCIENCE, GameResult(1, 1, value, 0L, 1, 120)); found.value = true
    }
}
