/*
 * Makes a no-argument callback that calls go with the route learn_letter/ followed by the letter's
 * index.
 */
package com.solnerix.app.presentation.learn

import com.solnerix.app.data.learn.ArabicLetter

private class OpenLetterAction(
    private val letter: ArabicLetter,
) : () -> Unit {
    override fun invoke() {
        go("learn_letter/${letter.index}")
    }
}
