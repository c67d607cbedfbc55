/*
 * Maps a list index to half its value, so 5 gives 2.
 */
package com.solnerix.app.presentation.notifications.screen

internal object IndexHalfA : (Int) -> Int {
    override fun invoke(index: Int): Int = index / 2
}
