/*
 * Returns the first character uppercased, or an empty string for empty input.
 */
package com.solnerix.app.presentation.call

internal object InitialLetter : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = it.take(1).uppercase()
}
