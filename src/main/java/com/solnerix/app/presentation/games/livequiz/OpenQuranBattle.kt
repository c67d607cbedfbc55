/*
 * Calls go with "quran_battle" plus the query game=quiz when invoked.
 */
package com.solnerix.app.presentation.games.livequiz

internal object OpenQuranBattle : () -> Unit {

    override fun invoke() = go("quran_battle?game=quiz")
}
