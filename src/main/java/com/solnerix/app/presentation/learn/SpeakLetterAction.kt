/*
 * Makes a no-argument callback that passes a letter's arabicName to the Speaker's say method each
 * time it is invoked.
 */
package com.solnerix.app.presentation.learn

import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.presentation.salah.component.Speaker

private class SpeakLetterAction(
    private val voice: Speaker,
    private val letter: ArabicLetter,
) : () -> Unit {
    override fun invoke() {
        voice.say(
            letter.arabicName,
        )
    }
}
