/*
 * Lists the game modes, each with an id string and a display title; byId turns an id back into its
 * mode.
 */
package com.solnerix.app.presentation.games.archery

/** Game modes with their ids and display titles. */
enum class ArcheryMode(val id: String, val title: String) {
    CLASSIC("classic", "Classic"),
    PRACTICE("practice", "Practice"),
    TIME("time", "Time Challenge"),
    RUSH("rush", "Target Rush"),
    VS_AI("vs", "Battle vs Computer"),
    ONLINE("online", "Online 1v1");

    companion object {
        /**
         * A null or unmatched id falls back to CLASSIC, so byId("duel") returns CLASSIC.
         */
        fun byId(id: String?) = entries.firstOrNull { it.id == id } ?: CLASSIC
    }
}
