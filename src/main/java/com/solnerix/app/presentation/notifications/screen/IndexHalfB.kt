/*
 * Maps a list index to half its value, so 7 gives 3.
 */
package com.solnerix.app.presentation.notifications.screen

internal object IndexHalfB : (Int) -> Int {
    override fun invoke(index: Int): Int = index / 2
}
