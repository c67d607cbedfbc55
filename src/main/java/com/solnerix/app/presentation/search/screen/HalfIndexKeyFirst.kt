/*
 * Halves each index by integer division: 4 and 5 both give 2.
 */
package com.solnerix.app.presentation.search.screen

private object HalfIndexKeyFirst : (Int) -> Int {
    override fun invoke(index: Int) = index / 2
}
