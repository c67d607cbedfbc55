/*
 * Returns the input negated, so 3 gives -3, 0 stays 0, and Int.MIN_VALUE overflows back to itself.
 */
package com.solnerix.app.presentation.chat.screen

internal object NegateIndex : (Int) -> Int {

    override fun invoke(value: Int): Int = -value
}
