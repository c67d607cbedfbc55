/*
 * Wraps a result callback, first recording trace scores of 90 or more.
 */
package com.solnerix.app.presentation.games.arabicworld

internal class PracticeResultHandler(
    private val vm: AwViewModel,
    private val done: (GameResult) -> Unit,
) : (GameResult) -> Unit {
    override fun invoke(g: GameResult) {
        // The threshold is inclusive: 90 is counted, 89 is not.
        if (g.tracePercent >= 90) vm.store.bump("trace90")
        done(g)
    }
}
