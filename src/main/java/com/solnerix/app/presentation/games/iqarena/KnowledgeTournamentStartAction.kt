/*
 * Function object whose invocation calls start on the view model.
 */
package com.solnerix.app.presentation.games.iqarena

internal class KnowledgeTournamentStartAction(
    private val vm: KnowledgeCupViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.start()
    }
}
