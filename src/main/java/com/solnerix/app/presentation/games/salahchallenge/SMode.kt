/*
 * Lists the Salah Challenge game modes, each with a lookup id, title, emoji and subtitle, and maps
 * an id string back to its mode.
 */
package com.solnerix.app.presentation.games.salahchallenge

/** Salah Challenge modes. */
enum class SMode(val id: String, val title: String, val emoji: String, val sub: String) {
    ORDER("order", "Step Order", "🧩", "Put the steps of wudu and salah in order"),
    NEXT("next", "What Comes Next?", "➡️", "You see a step — pick the one that follows"),
    DHIKR("dhikr", "Say It Right", "🗣️", "What is said in each position? Hear the Arabic"),
    RAKAH("rakah", "Rak'ah Rush", "⚡", "40-second speed round: rak'ahs, times, rules"),
    QUIZ("quiz", "Salah Quiz", "📚", "Knowledge questions with Quran & hadith references"),
    DAILY("daily", "Daily Challenge", "🌙", "Mixed challenge · 3 lives · once a day bonus"),
    ;
    /**
     * Unknown or null ids fall back to QUIZ: of("rakah") gives RAKAH, while of("x") and of(null)
     * give QUIZ.
     */
    companion object { fun of(id: String?) = entries.firstOrNull { it.id == id } ?: QUIZ }
}
