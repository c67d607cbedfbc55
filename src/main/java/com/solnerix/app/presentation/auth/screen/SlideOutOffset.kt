/*
 * Gives the end offset for the leaving step: a third of the width, negative when forward. For
 * example, a width of 900 gives -300 or 300.
 */
package com.solnerix.app.presentation.auth.screen

class SlideOutOffset(private val forward: Boolean) : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int {
        return (if (forward) -fullWidth else fullWidth) / 3
    }

}
