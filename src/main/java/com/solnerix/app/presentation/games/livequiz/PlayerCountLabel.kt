/*
 * Formats a player count as a chip label; for example, 8 becomes "8 players".
 */
package com.solnerix.app.presentation.games.livequiz

internal object PlayerCountLabel : (Int) -> String {

    override fun invoke(it: Int): String = "$it players"
}
