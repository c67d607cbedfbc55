/*
 * Callback that passes "words" to the store's bump and then to bumpToday.
 */
package com.solnerix.app.presentation.games.arabicworld

internal class AwLetterStationWordsAction(private val s: AwStore) : () -> Unit {
    override fun invoke() {
        s.bump("words"); s.bumpToday("words")
    }
}
