/*
 * Gives a third of the given width as the starting slide offset for the transition.
 */
package com.solnerix.app.presentation.games.quranquest

internal object SlideOffsetLambda : (Int) -> Int {
    override fun invoke(it: Int): Int = it / 3
}
