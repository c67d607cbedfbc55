/*
 * Halves an Int offset, truncating toward zero: 9 gives 4, -9 gives -4.
 */
package com.solnerix.app.presentation.chat.screen

internal object HalfOffset : (Int) -> Int {
    override fun invoke(it: Int): Int = it / 2
}
