package com.solnerix.app.presentation.games.quranquest.battle

/** One question. */
data class BItem(
    val prompt: String,
    val options: List<String> = emptyList(),
    val answer: Int = 0,
    val explanation: String = "",
    val reference: String = "",
    val arabic: String? = null,
    val order: List<String>? = null,
    val rtl: Boolean = false,
    val card: SurahFact? = null,
    val words: List<String> = emptyList(),       // WORD_HUNT choices
    val speak: String? = null                    // LISTEN — the letter spoken aloud
)
