/*
 * Halves an Int, truncating toward zero: 7 gives 3, -7 gives -3.
 */
package com.solnerix.app.presentation.chat.screen

internal object HalfCount : (Int) -> Int {
    override fun invoke(it: Int): Int = it / 2
}
