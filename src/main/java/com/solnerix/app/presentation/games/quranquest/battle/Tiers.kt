/*
 * Lists five ordered rating bands and maps a rating to its band.
 */
package com.solnerix.app.presentation.games.quranquest.battle

object Tiers {
    val all = listOf(
        Tier("Beginner", "🌱", 0xFF9AA8BF, 0, 1100),
        Tier("Explorer", "🧭", 0xFF2ECC71, 1100, 1250),
        Tier("Scholar", "📘", 0xFF2E86DE, 1250, 1400),
        Tier("Master", "💠", 0xFF8E44AD, 1400, 1600),
        Tier("Grand Master", "👑", 0xFFF2C14E, 1600, null)
    )
    /**
     * This depends on all being sorted by ascending from. A rating of 1250 gives Scholar, 1599
     * gives Master, and 1600 or more gives Grand Master. A negative rating matches no band, so
     * last throws NoSuchElementException.
     */
    fun of(rating: Int) = all.last { rating >= it.from }
}
