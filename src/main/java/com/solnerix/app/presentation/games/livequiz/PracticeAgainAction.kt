/*
 * Wraps vm.again as a plain () -> Unit callback.
 */
package com.solnerix.app.presentation.games.livequiz

internal class PracticeAgainAction(private val vm: QuizPracticeViewModel) : () -> Unit {
    override fun invoke() = vm.again()
}
