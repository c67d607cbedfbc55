/*
 * Enumerates the arena categories, each with a lookup id, display label and emoji, and maps id
 * strings back to categories.
 */
package com.solnerix.app.data.arena

/** Arena categories; [byId] falls back to ALL for unknown ids. */
enum class ArenaCategory(val id: String, val label: String, val emoji: String) {
    ALL("all", "All", "🧩"),
    LEARN("learn", "Learn", "📖"),
    GAMES_3D("3d", "3D Games", "🎮"),
    QUIZ("quiz", "Quiz", "🏆"),
    IQ("iq", "IQ", "🧠"),
    PRACTICE("practice", "Practice", "🎯"),
    AI("ai", "AI Tutor", "🤖"),
    LIVE("live", "Live", "👥"),
    TALENT("talent", "Talent", "🌟"),
    CHALLENGE("challenge", "Challenge", "🏅");

    companion object {
        /**
         * A null id matches no entry's id, so it also yields ALL; for example byId("3d") gives
         * GAMES_3D.
         */
        fun byId(id: String?) = values().firstOrNull { it.id == id } ?: ALL
    }
}
