/*
 * Function object that marks the view model as playing.
 */
package com.solnerix.app.presentation.games.iqarena

internal class KnowledgeTournamentPlayAction(
    private val vm: KnowledgeCupViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.playing = true
    }
}
