/*
 * Calls go with a route built from the letter's index, e.g. aw_letter/5.
 */
package com.solnerix.app.presentation.games.arabicworld

import com.solnerix.app.data.learn.ArabicLetter

internal class OpenLetterAction(private val letter: ArabicLetter) : () -> Unit {
    override fun invoke(): Unit = go("aw_letter/${letter.index}")
}
