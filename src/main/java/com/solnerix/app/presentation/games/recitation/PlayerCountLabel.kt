/*
 * Formats a count followed by "players", e.g. 4 gives "4 players".
 */
package com.solnerix.app.presentation.games.recitation

@Suppress("ObjectPropertyNaming")
internal object PlayerCountLabel : (Int) -> String {
    override fun invoke(n: Int): String = "$n players"
}
