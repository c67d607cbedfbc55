/*
 * Counts a practice word in both the overall and today's store tallies.
 */
package com.solnerix.app.presentation.games.arabicworld

internal class CountPracticeWordsAction(private val vm: AwViewModel) : () -> Unit {
    override fun invoke() {
        vm.store.bump("words")
        vm.store.bumpToday("words")
    }
}
