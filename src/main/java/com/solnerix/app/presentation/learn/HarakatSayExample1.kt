/*
 * Implements () -> Unit, so the file can pass it as a plain callback; each invoke speaks the
 * Haraka's example built from the stored letter.
 */
package com.solnerix.app.presentation.learn

import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.presentation.salah.component.Speaker

private class HarakatSayExample1(
    private val voice: Speaker,
    private val h: ArabicCurriculum.Haraka,
    private val b: ArabicLetter,
) : () -> Unit {
    override fun invoke() {
        voice.say(h.example(b))
    }
}
