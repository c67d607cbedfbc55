/*
 * Callback that passes "words" to the view model store's bump and then to bumpToday.
 */
package com.solnerix.app.presentation.games.arabicworld

internal class AwDailyWordsAction(private val vm: AwViewModel) : () -> Unit {
    override fun invoke() {
        vm.store.bump("words")
        vm.store.bumpToday("words")
    }
}
