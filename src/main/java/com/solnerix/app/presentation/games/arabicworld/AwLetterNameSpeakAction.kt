/*
 * Callback that hands the letter's Arabic name to the speaker, together with the Arabic locale.
 */
package com.solnerix.app.presentation.games.arabicworld

import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.presentation.salah.component.Speaker
import com.solnerix.app.presentation.salah.component.arabicLocale

internal class AwLetterNameSpeakAction(private val speaker: Speaker, private val l: ArabicLetter) : () -> Unit {
    override fun invoke() {
        // The "n" first argument differs from the "w" that AwLetterWordSpeakAction uses for
        // example words.
        speaker.speak("n", l.arabicName, arabicLocale)
    }
}
