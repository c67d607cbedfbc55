/*
 * Gives the start offset for the entering step: a third of the width, positive when forward. For
 * example, a width of 900 gives 300 or -300.
 */
package com.solnerix.app.presentation.auth.screen

class SlideInOffset(private val forward: Boolean) : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int {
        return (if (forward) fullWidth else -fullWidth) / 3
    }

}
