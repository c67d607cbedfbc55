/*
 * Callback that hands the letter's example word to the speaker with the Arabic locale, passing "w"
 * as the first argument.
 */
package com.solnerix.app.presentation.games.arabicworld

import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.presentation.salah.component.Speaker
import com.solnerix.app.presentation.salah.component.arabicLocale

internal class AwLetterWordSpeakAction(private val speaker: Speaker, private val l: ArabicLetter) : () -> Unit {
    override fun invoke() {
        speaker.speak("w", l.exampleWord, arabicLocale)
    }
}
