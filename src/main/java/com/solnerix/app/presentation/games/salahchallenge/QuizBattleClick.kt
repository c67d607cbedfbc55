/*
 * A stateless () -> Unit that passes go the fixed string "quran_battle?game=quiz&cat=salah" on
 * every call.
 */
package com.solnerix.app.presentation.games.salahchallenge

internal object QuizBattleClick : () -> Unit {
    override fun invoke() {
        go("quran_battle?game=quiz&cat=salah")
    }
}
