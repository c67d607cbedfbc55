/*
 * Singleton zero-argument callback that passes the route "quran_battle" to go.
 */
package com.solnerix.app.presentation.games.quranquest

internal object QuranQuestHomeBattleAction : () -> Unit {
    override fun invoke() {
        go("quran_battle")
    }
}
