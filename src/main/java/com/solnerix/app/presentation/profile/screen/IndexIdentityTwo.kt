/*
 * Returns the given index as is, so 0 maps to 0.
 */
package com.solnerix.app.presentation.profile.screen

internal object IndexIdentityTwo : (Int) -> Int {
    override fun invoke(index: Int): Int = index
}
