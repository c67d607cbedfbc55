/*
 * Lists the game modes, each pairing a string id with the title, emoji and subtitle shown for it;
 * the companion lookup turns an id string back into its mode.
 */
package com.solnerix.app.presentation.games.quranmemory

enum class QMode(val id: String, val title: String, val emoji: String, val sub: String) {
    NEXT("next", "Next Ayah", "⏭️", "Read an ayah — which ayah comes after it?"),
    PREV("prev", "Previous Ayah", "⏮️", "Which ayah comes before it?"),
    MISSING("missing", "Missing Word", "🧩", "One word is hidden — find it"),
    BUILD("build", "Ayah Builder", "🧱", "Put the pieces of the ayah in order"),
    CHAIN("chain", "Ayah Chain", "⛓️", "Keep reciting forward — one mistake ends the chain"),
    SURAH("surah", "Which Surah?", "📗", "Hear or read an ayah — name its surah"),
    TIMED("timed", "Timed Challenge", "⏱️", "60 seconds · mixed questions · beat your best"),
    DAILY("daily", "Daily 5 Ayat", "🌱", "Learn 5 new ayat, then prove you know them");

    companion object {
        /**
         * Matching is exact on id; a null or unknown id falls back to NEXT, so a mode is always
         * returned.
         */
        fun of(id: String?) = entries.firstOrNull { it.id == id } ?: NEXT
    }
}
