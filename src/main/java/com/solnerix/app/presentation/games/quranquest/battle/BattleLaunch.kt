package com.solnerix.app.presentation.games.quranquest.battle

/** In-process handoff into a match. */
object BattleLaunch {
    /** Non-null → the next match is vs this bot. */
    var bot: Pair<BPlayer, Float>? = null
    /**
     * Like bot, these stay set until overwritten; nothing here resets them.
     */
    var tournament: TourMatch? = null
    var game: String = "quran"
    var botSeed: Long = 1L
    var cat: String = "mixed"
}
