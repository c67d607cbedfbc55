/*
 * Bundles the letter pool, an optional speaker and an answer callback for the mini-games.
 */
package com.solnerix.app.presentation.games.arabicworld

import com.solnerix.app.data.learn.ArabicLetter
import com.solnerix.app.presentation.salah.component.Speaker
import com.solnerix.app.presentation.salah.component.arabicLocale

/** Shared context passed to the mini-games. */
class MiniCtx(
    val pool: List<ArabicLetter>,
    val speaker: Speaker?,
    val onAnswer: (ArabicLetter?, Skill, Boolean) -> Unit,
) {
    /**
     * Appending nanoTime gives each utterance a distinct id; this does nothing without a speaker.
     */
    fun say(text: String) { speaker?.speak("aw_${text}${System.nanoTime()}", text, arabicLocale) }
}
