/*
 * Implements () -> Unit as a file-private callback; every invoke asks the Haraka for its example
 * on the stored letter and speaks it.
 */
package com.solnerix.app.presentation.learn

import com.solnerix.app.data.learn.ArabicCurriculum
import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.presentation.salah.component.Speaker

private class HarakatSayExample2(
    private val voice: Speaker,
    private val h: ArabicCurriculum.Haraka,
    private val l: ArabicLetter,
) : () -> Unit {
    override fun invoke() {
        voice.say(h.example(l))
    }
}
