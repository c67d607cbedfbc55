/*
 * Looks up a letter's dot count and placement in a fixed table and phrases it as a one-sentence
 * hint.
 */
package com.solnerix.app.presentation.games.arabicworld

import com.solnerix.app.data.learn.ArabicLetter

/** Simple dot-count / position facts for plain letters. */
object LetterDots {
    /**
     * Each value pairs the dot count with true for above or false for below.
     */
    private val dots = mapOf(
        "ب" to (1 to false), "ت" to (2 to true), "ث" to (3 to true),
        "ن" to (1 to true), "ي" to (2 to false), "ج" to (1 to false),
        "خ" to (1 to true), "ش" to (3 to true),
        "ض" to (1 to true), "غ" to (1 to true),
        "ف" to (1 to true), "ق" to (2 to true), "ذ" to (1 to true),
        "ز" to (1 to true), "ظ" to (1 to true),
    )
    fun hint(l: ArabicLetter): String {
        // Letters missing from the table get the no-dots sentence.
        val d = dots[l.char] ?: return "This letter has no dots."
        val n = when (d.first) { 1 -> "one dot"; 2 -> "two dots"; else -> "three dots" }
        return "This letter has $n ${if (d.second) "above" else "below"} it."
    }
}
