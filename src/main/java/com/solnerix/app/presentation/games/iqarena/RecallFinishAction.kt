/*
 * When a recall game finishes, this submits the result under the recall category, sets a read flag
 * keyed by the passage id, and then clears the playing passage.
 */
package com.solnerix.app.presentation.games.iqarena

import androidx.compose.runtime.MutableState
import com.solnerix.app.presentation.games.arabicworld.GameResult

internal class RecallFinishAction(
        private val vm: IqViewModel,
        private val store: IqStore,
        private val passage: Passage,
        private val playing: MutableState<Passage?>,
) : (GameResult) -> Unit {
    override fun invoke(r: GameResult) {
        vm.finish(Cat.RECALL, r)
        store.setFlag("read_${passage.id}")
        playing.value = null
    }
}
