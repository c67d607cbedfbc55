package com.solnerix.app.presentation.games.iqarena

/** The kind of a guided-study passage, with its display label and emoji. */
enum class PassageKind(val label: String, val emoji: String) {
    /**
     * Declaration order fixes each kind's ordinal and the order entries list.
     */
    HADITH("Hadith", "📜"),
    SEERAH("Seerah", "🕋"),
    QURAN_STORY("Quran Story", "📖"),
}
