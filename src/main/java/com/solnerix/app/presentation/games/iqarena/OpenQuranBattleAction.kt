/*
 * Callback that passes go "quran_battle?game=knowledge", query part included.
 */
package com.solnerix.app.presentation.games.iqarena

object OpenQuranBattleAction : () -> Unit {
    override fun invoke() {
        go("quran_battle?game=knowledge")
    }
}
