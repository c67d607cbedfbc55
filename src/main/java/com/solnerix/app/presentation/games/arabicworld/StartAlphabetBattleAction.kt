/*
 * Calls go with the battle route, passing alphabet as the game parameter.
 */
package com.solnerix.app.presentation.games.arabicworld

internal object StartAlphabetBattleAction : () -> Unit {
    override fun invoke(): Unit = go("quran_battle?game=alphabet")
}
