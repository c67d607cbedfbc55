/*
 * Function object that starts the tournament when invoked.
 */
package com.solnerix.app.presentation.games.iqarena

internal class KnowledgeTournamentEnterAction(
    private val vm: KnowledgeCupViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.start()
    }
}
