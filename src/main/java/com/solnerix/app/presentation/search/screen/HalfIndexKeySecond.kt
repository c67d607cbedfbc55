/*
 * Integer-halves an index, so indices 6 and 7 both return 3.
 */
package com.solnerix.app.presentation.search.screen

private object HalfIndexKeySecond : (Int) -> Int {
    override fun invoke(index: Int) = index / 2
}
