package com.solnerix.app.presentation.games.iqarena

/** A guided-study passage with its comprehension quiz. */
data class Passage(
    val id: String,
    val kind: PassageKind,
    val title: String,
    val text: String,
    val source: String,
    val questions: List<KQ>,
) {
    /** Estimated read time (word count / 3 plus 10 seconds, kept within 25..120). */
    val readSeconds: Int get() = (text.split("\\s+".toRegex()).size / 3 + 10).coerceIn(25, 120)

    /** Whether the passage is longer than 700 characters. */
    val long: Boolean get() = text.length > 700
}
