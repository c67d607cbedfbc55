/*
 * A no-argument action that passes go the battle route preset to the quiz game and Quran category.
 */
package com.solnerix.app.presentation.games.quranmemory

internal object QuranBattleOpen : () -> Unit {
    override fun invoke() = go("quran_battle?game=quiz&cat=quran")
}
