/*
 * Forwards each GameResult as given to the view model's finish method.
 */
package com.solnerix.app.presentation.games.iqarena

import com.solnerix.app.presentation.games.arabicworld.GameResult

internal class KnowledgeTournamentFinishThird(
    private val vm: KnowledgeCupViewModel,
) : (GameResult) -> Unit {
    override fun invoke(it: GameResult) { vm.finish(it) }
}
