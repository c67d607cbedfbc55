/*
 * Passes each SResult it receives straight to vm.finish and does nothing else.
 */
package com.solnerix.app.presentation.games.salahchallenge

internal class SalahPlayFinishB(private val vm: SalahPlayViewModel) : (SResult) -> Unit {
    override fun invoke(res: SResult) {
        vm.finish(res)
    }
}
