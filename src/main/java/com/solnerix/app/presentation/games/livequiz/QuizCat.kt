/*
 * Defines the fixed set of quiz categories and maps a stored string id back to one, so callers
 * that hold only the id can recover its label, emoji and color.
 */
package com.solnerix.app.presentation.games.livequiz

/** Quiz categories with their display label, emoji and ARGB color. */
enum class QuizCat(val id: String, val label: String, val emoji: String, val color: Long) {
    /**
     * MIXED is also what of() returns whenever an id matches nothing, so removing it would break
     * that fallback.
     */
    MIXED("mixed", "Mixed", "🎲", 0xFFF2C14EL),
    QURAN("quran", "Quran", "📖", 0xFF1B8A55L),
    HADITH("hadith", "Hadith", "📜", 0xFFB8862EL),
    SALAH("salah", "Salah", "🕌", 0xFF2E86DEL),
    HAJJ("hajj", "Hajj & Umrah", "🕋", 0xFF6C4BFFL),
    SUNNAH("sunnah", "Sunnah", "🌿", 0xFF16A085L),
    FARD("fard", "Fard & Pillars", "🧱", 0xFFE67E22L),
    AQEEDAH("aqeedah", "Aqeedah", "☝️", 0xFF8E44ADL),
    SEERAH("seerah", "Seerah", "🌙", 0xFF00B8D4L),
    PROPHETS("prophets", "Prophets", "🌟", 0xFFD35400L),
    FASTING("fasting", "Fasting & Ramadan", "🍽️", 0xFF27AE60L),
    ZAKAT("zakat", "Zakat & Charity", "💰", 0xFFF1C40FL),
    DUA("dua", "Dua & Adhkar", "🤲", 0xFF9B59B6L),
    AKHLAQ("akhlaq", "Akhlaq", "💚", 0xFFE0435DL),
    HISTORY("history", "Islamic History", "🏛️", 0xFF7F8C8DL);

    companion object {
        /**
         * Scans the entries in declaration order and compares ids; a null id or an unknown one
         * such as "tafsir" yields MIXED rather than null.
         */
        fun of(id: String?) = entries.firstOrNull { it.id == id } ?: MIXED
    }
}
