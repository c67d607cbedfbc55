/*
 * Callback that sends go the quiz battle route for cat's id.
 */
package com.solnerix.app.presentation.games.livequiz

internal class PracticeBattleAction(private val cat: QuizCat) : () -> Unit {
    override fun invoke() { go("quran_battle?game=quiz&cat=${cat.id}") }
}
